/*
 * Lists filter options followed by one trailing More row in a RecyclerView. An option row is
 * coloured colorPrimaryText when its text is in selectedOptions and white otherwise, and its taps
 * go to a SelectionClickListener with code 2. The More row's taps go to a DialogClickListener with
 * code 1. Both row kinds read visibleOptions by adapter position, so the item count and the bound
 * text follow that list's current contents.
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
import com.app.pukka.utils.DialogClickListener
import com.app.pukka.utils.SelectionClickListener
import com.app.pukka.views.activities.ActivityHelpers

class FilterOptionsAdapter(
    private val fragment: Fragment,
    val visibleOptions: ArrayList<String>,
    val allOptions: ArrayList<String>,
    val selectedOptions: ArrayList<String>,
    val limit: Int,
    val listener: FilterAdapter.OnFilterChangeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The extra row is the More button; for example, three visible options give four items, with
     * More at position 3.
     */
    override fun getItemCount(): Int {
        return ( visibleOptions.size  + 1)

    }

    override fun getItemViewType(position: Int): Int {
        // The last position always holds the More button
        return if (position  == visibleOptions.size) {
            visibleOptions.containsAll(allOptions)
            // Type 2 marks the More row; every earlier position is an option row of type 1.
            2
        } else 1
    }

    override fun onBindViewHolder(holderf: RecyclerView.ViewHolder, p: Int) {
        // The type is recomputed from p so that the cast matches the holder onCreateViewHolder
        // built for that type.
        if (1 == getItemViewType(p)) {                  // Option View
            val holder = holderf as OptionViewHolder
            holder.itemView.findViewById<TextView>(ViewIds.tvName).text = visibleOptions[holder.absoluteAdapterPosition]
            val isChecked: Boolean = selectedOptions.contains(visibleOptions[holder.absoluteAdapterPosition])
            if (isChecked) {
                holder.itemView.findViewById<TextView>(ViewIds.tvName).setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimaryText))
            } else {
                holder.itemView.findViewById<TextView>(ViewIds.tvName).setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white))
            }
            holder.itemView.setOnClickListener(SelectionClickListener(2, this, holder))
        } else {                                                                       // More Button View
            val holder = holderf as MoreViewHolder
            // The label is hidden once every entry of allOptions is visible; containsAll is also
            // true when allOptions is empty, so it hides then too.
            if (visibleOptions.containsAll(allOptions)) {
                holder.itemView.findViewById<TextView>(ViewIds.tvName).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(ViewIds.tvName).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(ViewIds.tvName).text = fragment.requireContext().getString(R.string.st_more)
            holder.itemView.setOnClickListener(DialogClickListener(1, this))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (1 == type) {    // Filter Option View
            OptionViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_filter_option))
        } else {                            // More Button View
            // Both kinds use layout_filter_option; they differ only in how onBindViewHolder fills
            // them.
            MoreViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_filter_option))
        }
    }

    inner class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
