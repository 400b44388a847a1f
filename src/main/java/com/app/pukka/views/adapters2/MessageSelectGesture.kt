/*
 * Gives a MessageAdapter text row two gestures. A single tap likes the message if it is not yet
 * liked and animates the row's ivLikeSender image. A double tap flips the message's isSelected
 * flag, but only while selectedMessageIds is non-empty. Each path casts messagesFragment to
 * MessageActionCallback to notify the fragment, and the position stored at construction picks the
 * message.
 */
package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageActionCallback
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.MessageAdapter

class MessageSelectGesture(
    private val adapter: MessageAdapter,
    private val position: Int,
    private val holder: MessageAdapter.SenderTextHolder
) : DebouncedClickListener() {
    override fun onSingleClick() {
        if (!adapter.messages[position].isLiked) {
            (adapter.messagesFragment as MessageActionCallback).onMessageReceived(
                adapter.messages[position]
            )
            adapter.messages[position].isLiked = true
            ChatFragment.isSessionActive = true
            // The image is looked up by id inside this holder's itemView, so the animation plays
            // only on the tapped row.
            val likeImageView = holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSender)
            adapter.animateLike(
                likeImageView
            )

        }

    }

    override fun onDoubleClick() {
        val isMessageSelectActive = adapter.selectedMessageIds.isNotEmpty()
        if (isMessageSelectActive) {
            val updatedMessages = adapter.messages
            val fragment = adapter.messagesFragment
            // Toggle the selection state of the current message
            if (updatedMessages[position].isSelected) {
                updatedMessages[position].isSelected = false
                (fragment as MessageActionCallback).onLoadFinished()
            } else {
                updatedMessages[position].isSelected = true
                (fragment as MessageActionCallback).onLoadFinished()
            }
            // Rebinding every row after the toggle makes the adapter redraw the new selection
            // state.
            adapter.notifyDataSetChanged()
        }

    }
}
