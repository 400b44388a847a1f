/*
 * One click listener is shared by five adapters, and its type code selects the adapter and holder
 * casts. On a click it reads the item at the holder's current absoluteAdapterPosition and forwards
 * it to the adapter's fragment, or for type 3 the adapter's context, through that adapter's
 * listener interface. Every branch except type 3 uses one static timestamp,
 * androidx.camera.core.impl.utils.d.a_4, to ignore a click that comes within 500 ms of the last
 * accepted one. Because that field is shared, an accepted click in one adapter also blocks clicks
 * in the others.
 */
package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.SendStreamCommentRequestModel
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.views.interfaces.LiveStreamListener

/**
 * type must match the adapter and holder classes passed in, otherwise the casts in onClick throw
 * ClassCastException.
 */
class ItemClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val holder: RecyclerView.ViewHolder,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // 0 is ShareToAdapter2, 1 is GiftListAdapter, 2 is PukkaRubiesAdapter, 3 is
        // StreamCommentsAdapter, and any other value is StreamViewersAdapter.
        when (type) {
            0 -> {
                val shareToAdapter = adapter as ShareToAdapter2
                val viewType = holder as ShareToAdapter2.ShareViewHolder
                // Shared last-click timestamp; clicks within 500 ms of the previous one are ignored
                if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 >= 500){
                    androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                    (shareToAdapter.fragment as ShareToAdapter2.ShareListener)
                        .onUserSelected(shareToAdapter.items[viewType.absoluteAdapterPosition] as UsersList)
                }
            }

            1 -> {
                val shareToAdapter = adapter as GiftListAdapter
                val viewType = holder as GiftListAdapter.GiftListViewHolder
                // Example: an accepted click at 10,000 ms stores 10,000. A click at 10,300 gives
                // 300 < 500 and is dropped. A click at 10,600 gives 600 and passes, storing
                // 10,600.
                if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 >= 500){
                    androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                    (shareToAdapter.fragment as GiftListAdapter.OnGiftSelectedListener)
                        .onGiftSelected(
                            shareToAdapter.gifts!![viewType.absoluteAdapterPosition],
                            shareToAdapter.getGiftResourceId(shareToAdapter.gifts!![viewType.absoluteAdapterPosition].imageName)
                        )
                }
            }
            2 -> {
                val shareToAdapter = adapter as PukkaRubiesAdapter
                val viewType = holder as PukkaRubiesAdapter.RubiesViewHolder
                if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 >= 500){
                    androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                    (shareToAdapter.fragment as PukkaRubiesAdapter.PukkaRubiesListener)
                        .onGiftSelected(shareToAdapter.sentGifts[viewType.absoluteAdapterPosition])
                }

            }

            // This branch has no 500 ms gate, so every tap fires. The comment item is cast to
            // SendStreamCommentRequestModel to reach its user id.
            3 -> {
                val shareToAdapter = adapter as StreamCommentsAdapter
                val viewType = holder as StreamCommentsAdapter.GiftViewHolder
                (shareToAdapter.context as LiveStreamListener).onFailure((shareToAdapter.comments[viewType.absoluteAdapterPosition] as SendStreamCommentRequestModel).data.userDetail._id)
            }

            else -> {
                // Any type other than 0 to 3 falls through to here.
                val shareToAdapter = adapter as StreamViewersAdapter
                val viewType = holder as StreamViewersAdapter.ViewerViewHolder
                if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 >= 500){
                    androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                    // The timestamp is already updated, so a viewer with a null outer or inner _id
                    // uses up the 500 ms window without calling the listener.
                    shareToAdapter.viewers[viewType.absoluteAdapterPosition]._id?._id?.let {
                        (shareToAdapter.fragment as StreamViewersAdapter.ViewerListener)
                            .onViewerSelected(it)
                    }
                }
            }
        }
    }
}
