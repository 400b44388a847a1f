/*
 * Lists search predictions by city name, one row each. The cancel icon and the row tap are both
 * routed to click-listener objects that receive this adapter and the holder.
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
import com.app.pukka.repository.models.Prediction
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.SearchFragment

class SearchHistoryAdapter(fragment: SearchFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val fragment: Fragment = fragment
    /**
     * Filled and changed by outside code. The row count follows its size directly, so each change
     * needs a matching notify call.
     */
    val predictions = ArrayList<Prediction>()


    override fun getItemCount(): Int = predictions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val b = holder as SearchHistoryViewHolder
        b.itemView.findViewById<TextView>(ViewIds.tvName).text = predictions[b.absoluteAdapterPosition].cityName
        b.itemView.findViewById<ImageView>(ViewIds.ivCancel).setOnClickListener(AdapterClickListener3(1, this, b))
        b.itemView.setOnClickListener(ItemClickListener2(this, b, 1))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchHistoryViewHolder(
            ActivityHelpers.inflateView(
                parent,
                R.layout.layout_user_search_history
            )
        )
    }

    class SearchHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object{

            /**
             * Matches the value that RecyclerView's default getItemViewType returns, which this
             * adapter does not override.
             */
            val viewType = 0
        }
    }
}
