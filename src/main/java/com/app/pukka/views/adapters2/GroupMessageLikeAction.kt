/*
 * Handles taps on a group message's like control through DebouncedClickListener's single-click and
 * double-click callbacks. A single click likes the message at position only for premium users. It
 * notifies the fragment, sets isLiked, raises GroupChatFragment.sBusy and passes the holder's like
 * image to likeMessage. A double click toggles selection while any id is selected, and otherwise
 * passes the message to the fragment.
 */
package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.GroupMessageAdapter

class GroupMessageLikeAction(
    private val adapter: GroupMessageAdapter,
    private val position: Int,
    private val holder: GroupMessageAdapter.SenderImageHolder
) :
    DebouncedClickListener() {

    override fun onSingleClick() = with(adapter) {
        // A message whose isLiked is already set ignores further single clicks.
        if (!messages[position].isLiked) {
            // only premium users can like group messages
            if (preferences.getUserData()?.user?.isPremium == true) {
                (messagesFragment as GroupMessageListener).onMessageReceived(messages[position])
                messages[position].isLiked = true
                GroupChatFragment.sBusy = true
                val img = holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderImg)
                adapter.likeMessage(img, position)
            }
        }
    }

    override fun onDoubleClick() = with(adapter) {
        val isSelectionMode = selectedIds.isNotEmpty()
        val callback = messagesFragment
        if (isSelectionMode) {
            if (messages[position].isSelected) {
                messages[position].isSelected = false
                (callback as GroupMessageListener).onLoadFinished()
            } else {
                messages[position].isSelected = true
                (callback as GroupMessageListener).onLoadFinished()
            }
            notifyDataSetChanged()
        } else {
            (callback as GroupMessageListener).onMessageSent(messages[position])
        }
    }
}
