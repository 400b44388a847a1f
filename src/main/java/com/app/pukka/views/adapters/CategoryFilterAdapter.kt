/*
 * Shows one row per AllFilter category, and each row holds a nested RecyclerView backed by a new
 * FiltersAdapter built from that category's filters and the current filterMode. setFilters
 * replaces the contents and redraws every row. Only in mode 0 does binding set the name's colour
 * from the stored user's premium flag and hide the row named "About Me".
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.AllFilter
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.views.activities.inflateView

class CategoryFilterAdapter(
    private val mContext: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setFilters copies elements into this list, so later changes to the caller's list do not show
     * here.
     */
    val categories = ArrayList<AllFilter>()
    // 0: premium-aware colouring and the "About Me" category is hidden
    var filterMode = 0
    /**
     * Created on first bind, which needs the fragment attached because of requireContext.
     */
    private val preferences by lazy { AppPreferences(mContext.requireContext()) }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Replaces the categories with a copy of the given list and redraws every row.
     */
    fun setFilters(list: List<AllFilter>) {
        categories.clear()
        categories.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateView(R.layout.layout_filter_category)
        return CategoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CategoryViewHolder
        holder.itemView.findViewById<TextView>(R.id.tvCategoryName).text =
            categories[holder.absoluteAdapterPosition].categoryname

        // In other modes colour and visibility are never set, so a recycled row keeps whatever an
        // earlier bind gave it.
        if (filterMode == 0) {
            // The !! throws if no user data is stored. Premium users get white text and others get
            // the primary text colour.
            if (preferences.getUserData()!!.user.isPremium) {
                holder.itemView.findViewById<TextView>(R.id.tvCategoryName)
                    .setTextColor(ContextCompat.getColor(mContext.requireContext(), R.color.colorWhite))
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvCategoryName).setTextColor(
                    ContextCompat.getColor(
                        mContext.requireContext(),
                        R.color.colorPrimaryText
                    )
                )
            }

            // Exact, case-sensitive match. Only the name is hidden, and the nested filter list
            // below is still bound.
            if (categories[holder.absoluteAdapterPosition].categoryname=="About Me"){
                holder.itemView.findViewById<TextView>(R.id.tvCategoryName).visibility=View.GONE
            }else{
                holder.itemView.findViewById<TextView>(R.id.tvCategoryName).visibility=View.VISIBLE
            }
        }

        // A fresh adapter is built on every bind, so nested filter state does not carry over
        // between binds.
        val adapter = FiltersAdapter(
            mContext,
            categories[holder.absoluteAdapterPosition].filters!!, filterMode
        )
        holder.itemView.findViewById<RecyclerView>(R.id.rvFilterList).adapter = adapter

    }
}
