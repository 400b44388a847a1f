package com.app.pukka.views.adapters

import android.view.View
import com.app.pukka.repository.models.Prediction
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.PredictionCallback
import com.giphy.sdk.ui.universallist.g
import com.giphy.sdk.ui.universallist.v

class AdapterClickListener3(private val viewId: Int, private val adapter: Any, private val holder: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (viewId) {
            0 -> {
                // viewId 0 expects a GroupUserLikesAdapter and its holder, with a SenderId at the
                // tapped position.
                val adapter = adapter as GroupUserLikesAdapter
                val holder = holder as GroupUserLikesAdapter.GroupUserLikesViewHolder
                (adapter.fragment as GroupUserLikesInterface).onUserLikeSelected((adapter.likes[holder.absoluteAdapterPosition] as SenderId)._id.toString())
            }
            1 -> {
                val adapter = adapter as SearchHistoryAdapter
                val holder = holder as SearchHistoryAdapter.SearchHistoryViewHolder
                (adapter.fragment as PredictionCallback).onPredictionSelected(adapter.predictions[holder.absoluteAdapterPosition] as Prediction)
            }
            else -> {
                // Here the roles are swapped: the adapter argument is cast to v and the holder
                // argument to g.
                val h = adapter as v
                val universalAdapter = holder as g
                // bindingAdapterPosition is -1 (NO_POSITION) while the holder is unbound or being
                // removed; the click is then ignored.
                h.bindingAdapterPosition.takeIf { it > -1 }?.let {
                    val media = universalAdapter.getItem(it)
                    universalAdapter.h_3.invoke(media)
                }
            }
        }
    }
}
