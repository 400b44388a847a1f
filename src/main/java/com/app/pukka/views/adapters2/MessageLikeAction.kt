/*
 * Handles the like control on a direct message's sender video through DebouncedClickListener's
 * single-click and double-click callbacks. A single click on an unliked message notifies the
 * fragment, sets isLiked, sets ChatFragment.isSessionActive and animates the holder's like image.
 * A double click toggles selection while any id is selected, and otherwise passes the message on
 * through onMessageSent.
 */
package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.MessageAdapter

class MessageLikeAction(
    private val adapter: MessageAdapter,
    private val position: Int,
    private val holder: MessageAdapter.SenderVideoHolder
) :
    DebouncedClickListener() {

    override fun onSingleClick() = with(adapter) {
        // Unlike the group version, no premium check gates this like.
        if (!messages[position].isLiked) {
            (messagesFragment as MessageListener).onMessageReceived(messages[position])
            messages[position].isLiked = true
            ChatFragment.isSessionActive = true
            val img = holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderVideo)
            animateLike(img)
        }
    }

    override fun onDoubleClick() = with(adapter) {
        val isSelectionMode = selectedMessageIds.isNotEmpty()
        val callback = messagesFragment
        if (isSelectionMode) {
            if (messages[position].isSelected) {
                messages[position].isSelected = false
                (callback as MessageListener).onLoadFinished()
            } else {
                messages[position].isSelected = true
                (callback as MessageListener).onLoadFinished()
            }
            notifyDataSetChanged()
        } else {
            (callback as MessageListener).onMessageSent(messages[position])
        }
    }
}
