package com.app.pukka.views.fragments

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.Like
import com.app.pukka.viewmodels.ActionFlagResponseHandler
import com.beldetec.application.views.utils.SwipeDeleteCallback

/**
 * Swiping a like away removes its row at once and deletes that like notification on the server,
 * as SwipeToDeleteCallback2 does for profile views.
 */
class SwipeToDeleteCallback(val fragment: LikesFragment, context: Context) :
    SwipeDeleteCallback(context) {
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.absoluteAdapterPosition
        val mViewModel = fragment.likesViewModel
        val adapter = fragment.likesAdapter.value
        // Read the id before removeAt, because removeAt shifts later items into this index.
        val likeId = (adapter.likes[position] as Like)._id
        adapter.likes.removeAt(position)
        adapter.notifyDataSetChanged()
        mViewModel.refreshing.value = true
        mViewModel.disposables.add(
            mViewModel.userInteractor
                .deleteLikeNotifications(ActionFlagResponseHandler(mViewModel), likeId)
        )
    }
}
