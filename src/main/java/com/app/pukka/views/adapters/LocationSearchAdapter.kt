/*
 * Lists place predictions for a search fragment, one row per Prediction, with no footer row. Each
 * bind fills the description and the secondary text and attaches a click listener that carries
 * code 4, this adapter and the holder.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Prediction
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.fragments.SearchFragment

class LocationSearchAdapter constructor(val mContext: SearchFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val predictions = ArrayList<Prediction>()


    override fun getItemCount(): Int {
        return predictions.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as LocationViewHolder
        viewHolder.itemView.findViewById<TextView>(ViewIds.tvLocation).text =
            predictions[viewHolder.adapterPosition].description
        // If structured_formatting or secondary_text is null, the address view is set to null
        // text, which shows it empty.
        viewHolder.itemView.findViewById<TextView>(ViewIds.tvAddress).text =
            predictions[viewHolder.adapterPosition].structured_formatting?.secondary_text
        // A new listener is created on every bind and replaces the earlier one on the recycled
        // row.
        viewHolder.itemView.setOnClickListener(cat.ereza.customactivityoncrash.activity.ActionClickListener(4, this, viewHolder))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LocationViewHolder(parent.inflateView(R.layout.layout_search_location))
    }

    class LocationViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        companion object {
            const val defaultValue = 0
        }
    }
}
