/*
 * Shows one row per filter, with the filter's name and its selected values joined into a single
 * line. Weight and height values get a unit suffix.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Filter
import com.app.pukka.views.activities.ActivityHelpers

class FilterAdapter2(
    mContext: Fragment,
    private val filters: List<Filter>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        return filters.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as FilterViewHolder
        // Each bind reads the item at the holder's absolute position, which equals the bound
        // position for a plain list. filterValue is asserted non-null here and below, so a filter
        // with null values throws.
        holder.itemView.findViewById<TextView>(ViewIds.tvFilterName).text = filters[holder.absoluteAdapterPosition].filterName

        if(filters[holder.absoluteAdapterPosition].filterValue!!.isNotEmpty()){
            // The unit is chosen by an exact, case-sensitive name match. For example, values
            // ["70", "75"] under "Weight" show as "70, 75 Kg", because joinToString separates
            // items with ", ".
            if(filters[holder.absoluteAdapterPosition].filterName == "Weight")
                holder.itemView.findViewById<TextView>(ViewIds.tvName).text = filters[holder.absoluteAdapterPosition].filterValue!!.joinToString() + " Kg"

            else if(filters[holder.absoluteAdapterPosition].filterName == "Height")
                holder.itemView.findViewById<TextView>(ViewIds.tvName).text = filters[holder.absoluteAdapterPosition].filterValue!!.joinToString() + " Cm"
            else
                holder.itemView.findViewById<TextView>(ViewIds.tvName).text = filters[holder.absoluteAdapterPosition].filterValue!!.joinToString()
        }
        else{
            // Recycled rows keep old text, so an empty value list must clear the field explicitly.
            holder.itemView.findViewById<TextView>(ViewIds.tvName).text = ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_filter_profile))
    }

    inner class FilterViewHolder(view: View):RecyclerView.ViewHolder(view)

}
