/*
 * Lists filter groups, each row holding a nested list of that group's filters. A group with a
 * blank subcategory uses a layout with no title. Otherwise the row also shows the subcategory
 * text. The view type returned by getItemViewType picks the layout in onCreateViewHolder, and
 * onBindViewHolder casts the holder on the same basis.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Filters
import com.app.pukka.views.activities.ActivityHelpers

class FilterGroupAdapter(
    mContext: Fragment,
    private val filterGroups: List<Filters>
    ): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val fragment: Fragment
    init{
        fragment = mContext
    }


    override fun getItemCount(): Int {
        return filterGroups.size
    }

    // 1: group without a subcategory title, 2: group with a subcategory title
    override fun getItemViewType(position: Int): Int {
        // isBlank treats whitespace-only text as missing, so "  " still gives type 1.
        return if(filterGroups[position].subcategory.isBlank()) 1 else 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Re-deriving the type from the same position keeps the cast consistent with the holder
        // that onCreateViewHolder made.
        if(1 == getItemViewType(position)){
            holder as FilterNameViewHolder
            val filter = filterGroups[holder.absoluteAdapterPosition].filters
            // Each bind builds a fresh child adapter. filters is asserted non-null, so a group
            // with null filters throws.
            val filterAdapter = FilterAdapter2(fragment, filter!!)
            holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).adapter = filterAdapter
        }else{
            holder as SubcategoryViewHolder
            holder.itemView.findViewById<TextView>(ViewIds.tvSubCategoryName).text =  filterGroups[holder.absoluteAdapterPosition].subcategory

            val filter = filterGroups[holder.absoluteAdapterPosition].filters
            val filterAdapter = FilterAdapter2(fragment, filter!!)
            holder.itemView.findViewById<RecyclerView>(ViewIds.rvFilterOption).adapter = filterAdapter
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 1 falls through to the subcategory layout.
        return if(viewType == 1) FilterNameViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_filter_name)) else SubcategoryViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_filter_subcategory))
    }

    inner class FilterNameViewHolder(view: View):RecyclerView.ViewHolder(view)

    inner class SubcategoryViewHolder(view: View):RecyclerView.ViewHolder(view)
}
