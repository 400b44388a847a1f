/*
 * Shows a list of filter groups, where each row holds a nested list of filter options drawn by
 * FilterAdapter3 with the same fragment and mode. A group with a blank subcategory gets the plain
 * name row, and any other group gets a subcategory row titled with that subcategory.
 * getItemViewType picks the row kind, and the same numbers choose the layout in onCreateViewHolder
 * and the holder cast in onBindViewHolder, so the three must stay in step.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Filters
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.views.activities.inflateView

class FiltersAdapter(
    mContext: Fragment,
    filterList: List<Filters>,
    filterMode: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val fragment = mContext
    private val filters = filterList
    private val mode = filterMode
    /**
     * Built on first use, so the fragment must be attached by then because requireContext throws
     * otherwise. It is only read when mode is 0.
     */
    private val preferences: AppPreferences by lazy { AppPreferences(fragment.requireContext()) }

    override fun getItemCount() = filters.size

    // Groups without a subcategory use the plain name layout
    override fun getItemViewType(position: Int) =
        if (filters[position].subcategory.isBlank()) 1 else 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            val viewHolder = holder as FilterNameViewHolder

            // The group's options list must be non-null or the !! throws. A fresh nested adapter
            // is set on every bind because the holder may have been recycled from another group.
            viewHolder.itemView.findViewById<RecyclerView>(R.id.rvFilterOption).adapter =
                FilterAdapter3(fragment, this.filters[viewHolder.absoluteAdapterPosition].filters!!, mode)
        } else {
            val viewHolder = holder as SubcategoryViewHolder

            viewHolder.itemView.findViewById<TextView>(R.id.tvSubCategoryName)!!.text =
                filters[viewHolder.absoluteAdapterPosition].subcategory

            // With any other mode the title keeps the colour from the layout, since mode is fixed
            // for the adapter's lifetime.
            if (mode == 0) {
                // getUserData must return data here or the !! throws; premium users get
                // color_subCategory, others colorPrimaryText.
                if (preferences.getUserData()!!.user.isPremium)
                    viewHolder.itemView.findViewById<TextView>(R.id.tvSubCategoryName).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(), R.color.color_subCategory
                        )
                    )
                else viewHolder.itemView.findViewById<TextView>(R.id.tvSubCategoryName)
                    .setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(), R.color.colorPrimaryText
                        )
                    )
            }

            viewHolder.itemView.findViewById<RecyclerView>(R.id.rvFilterOption).adapter =
                FilterAdapter3(fragment, this.filters[viewHolder.absoluteAdapterPosition].filters!!, mode)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            FilterNameViewHolder(
                parent.inflateView(
                    R.layout.layout_filter_name
                )
            )
        } else
            SubcategoryViewHolder(
                parent.inflateView(
                    R.layout.layout_filter_subcategory
                )
            )
    }

    inner class FilterNameViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class SubcategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
