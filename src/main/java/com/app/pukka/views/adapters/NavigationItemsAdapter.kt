/*
 * Shows a fixed four-row navigation menu, each row an icon and a title string. The title is read
 * through the fragment's context. Every bind sets a new click listener carrying this adapter, the
 * holder and tag 1.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.inflateView

class NavigationItemsAdapter(mContext: Fragment):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val fragment: Fragment = mContext
    /**
     * titles and icons are paired by index and the count comes from titles, so both lists must
     * stay the same length.
     */
    val titles = arrayListOf(R.string.st_covid, R.string.st_health_advice, R.string.st_safety_zone, R.string.st_travel_tips)
    val icons = arrayListOf(R.drawable.ic_covid, R.drawable.ic_health, R.drawable.ic_union, R.drawable.ic_travel)

    override fun getItemCount() = titles.size

    /**
     * Every position gets its own view type. onCreateViewHolder ignores it and always inflates the
     * same sub-item layout.
     */
    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val h = holder as NavigationItemViewHolder
        h.itemView.findViewById<ImageView>(ViewIds.ivIcon).setImageResource(icons[h.absoluteAdapterPosition])
        h.itemView.findViewById<TextView>(ViewIds.tvFeature).text = fragment.requireContext().getString(titles[h.absoluteAdapterPosition])
        h.itemView.setOnClickListener(AdapterClickListener4(this, h, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            else -> NavigationItemViewHolder(parent.inflateView(
                R.layout.layout_navigation_sub_items))
        }
    }

    inner class NavigationItemViewHolder(view: View): RecyclerView.ViewHolder(view)
}
