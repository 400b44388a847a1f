/*
 * On swipe, removes the row from ViewedMeFragment's list straight away and asks the server to
 * delete the matching notification by its _id. It also sets the view model's refreshing flag, and
 * the returned disposable is added to the view model's disposables.
 */
package com.app.pukka.views.fragments

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.Viewed
import com.app.pukka.viewmodels.ActionFlagResponseHandler
import com.beldetec.application.views.utils.SwipeDeleteCallback

class SwipeToDeleteCallback2(val fragment: ViewedMeFragment, context: Context) :
    SwipeDeleteCallback(context) {
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.absoluteAdapterPosition
        val mViewModel = fragment.viewedViewModel
        val adapter = fragment.adapter
        var bid: String? = null
        fragment.adapter.value.viewedList.run {
            // The id is read before removeAt, because removal shifts the later items down.
            bid = (fragment.adapter.value.viewedList[position] as Viewed)._id
            this.removeAt(position)
            adapter.value.notifyDataSetChanged()
        }
        mViewModel.refreshing.value = true
        mViewModel.disposables.add(
            mViewModel.userInteractor
                .deleteNotifications(ActionFlagResponseHandler(mViewModel), bid!!)
        )
    }
}
