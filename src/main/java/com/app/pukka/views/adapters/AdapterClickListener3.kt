/*
 * Dispatches a row click by viewId, casting the stored adapter and holder to the matching adapter
 * types. For viewId 0 it reports the tapped like's _id as a string to the group likes fragment.
 * For viewId 1 it passes the tapped Prediction to a PredictionCallback fragment. Any other viewId
 * does nothing. The row is looked up by absoluteAdapterPosition at click time.
 */
package com.app.pukka.views.adapters

import android.view.View
import com.app.pukka.repository.models.Prediction
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.PredictionCallback

class AdapterClickListener3(private val viewId: Int, private val adapter: Any, private val holder: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (viewId) {
            0 -> {
                val adapter = adapter as GroupUserLikesAdapter
                val holder = holder as GroupUserLikesAdapter.GroupUserLikesViewHolder
                (adapter.fragment as GroupUserLikesInterface).onUserLikeSelected((adapter.likes[holder.absoluteAdapterPosition] as SenderId)._id.toString())
            }
            1 -> {
                val adapter = adapter as SearchHistoryAdapter
                val holder = holder as SearchHistoryAdapter.SearchHistoryViewHolder
                (adapter.fragment as PredictionCallback).onPredictionSelected(adapter.predictions[holder.absoluteAdapterPosition] as Prediction)
            }
        }
    }
}
