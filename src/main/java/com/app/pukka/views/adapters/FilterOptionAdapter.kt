/*
 * Shows a list of filter option strings followed by one extra "more" row, and marks options found
 * in selectedItems by text colour. The "more" row's label shows only while requiredItems holds
 * entries missing from items. Tapping that row appends those entries to items in place and asks
 * the listener to refresh. Taps on option rows go to a SelectClickListener built with this adapter
 * and the holder.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.SelectClickListener

class FilterOptionAdapter(
    mContext: Fragment,
    items: ArrayList<String>?,
    requiredItems: ArrayList<String>?,
    selectedItems: ArrayList<String>?,
    limit: Int,
    listener: AdapterDataListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val fragment: Fragment = mContext
    /**
     * Held by reference, not copied, so options added by the "more" row also appear in the
     * caller's list.
     */
    val items: ArrayList<String>? = items
    val requiredItems: ArrayList<String>? = requiredItems
    val listener: AdapterDataListener? = listener
    val selectedItems: ArrayList<String>? = selectedItems
    val maxSelection: Int = limit


    /**
     * One row per option plus the trailing "more" row. With three items the count is 4, and
     * position 3 is the "more" row.
     */
    override fun getItemCount(): Int = items!!.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (FilterOptionViewHolder.viewType == getItemViewType(position)) {
            val b = holder as FilterOptionViewHolder
            // Option rows take positions 0 to items.size - 1, so the adapter position indexes
            // items directly.
            b.itemView.findViewById<TextView>(ViewIds.tvName).text = items!![b.absoluteAdapterPosition]
            // Both branches set a colour, so a recycled row never keeps the previous one.
            if (selectedItems!!.contains(items!![b.absoluteAdapterPosition])) {
                b.itemView.findViewById<TextView>(ViewIds.tvName)
                    .setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimaryText))
            } else {
                b.itemView.findViewById<TextView>(ViewIds.tvName)
                    .setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white))
            }

            b.itemView.setOnClickListener(SelectClickListener(1, this, b))
        } else {
            val b = holder as FilterLoadMoreViewHolder
            // The label hides once every required entry is already in items. For items [a, b],
            // required [b] hides it and required [b, c] shows it.
            if (items!!.containsAll(requiredItems!!)) {
                b.itemView.findViewById<TextView>(ViewIds.tvName).visibility = View.GONE
            } else {
                b.itemView.findViewById<TextView>(ViewIds.tvName).visibility = View.VISIBLE
            }
            b.itemView.findViewById<TextView>(ViewIds.tvName).text =
                fragment.requireContext().getString(R.string.st_more)
            // The row stays clickable even when its label is hidden. A tap adds the remaining
            // options to the list, and only when a listener was given, which then redraws the rows.
            b.itemView.setOnClickListener(View.OnClickListener {
                if (listener != null) {
                    // filterNot skips entries already present, so a repeated tap adds nothing
                    // twice. Items [a, b] with required [b, c, d] becomes [a, b, c, d].
                    items!!.addAll(requiredItems!!.filterNot { items!!.contains(it) })
                    listener.onFilterChanged()
                }
            })
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The row after the last item is the "more" row
        return if (position == items!!.size) {
            if (items!!.containsAll(requiredItems!!)) {
                FilterLoadMoreViewHolder.viewType
            } else FilterLoadMoreViewHolder.viewType
        } else FilterOptionViewHolder.viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (FilterOptionViewHolder.viewType == viewType) {
            FilterOptionViewHolder(
                ActivityHelpers.inflateView(
                    parent, R.layout.layout_filter_option
                )
            )
        } else {
            FilterLoadMoreViewHolder(
                ActivityHelpers.inflateView(
                    parent, R.layout.layout_filter_option
                )
            )
        }
    }

    class FilterOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            val viewType = 1
        }
    }

    class FilterLoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            val viewType = 2
        }
    }
}
