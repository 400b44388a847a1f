/*
 * Debounced handler for a SenderStoryReactionHolder row. A single click likes the message once: it
 * calls onMessageReceived, sets isLiked and ChatFragment.isSessionActive, and animates the
 * ivLikeSenderVideo icon. A double click toggles selection during selection mode and otherwise
 * passes the message to onMessageSent.
 */
package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.MessageAdapter

class VideoLikeToggleAction(private val adapter: MessageAdapter, private val position: Int, private val holder: MessageAdapter.SenderStoryReactionHolder) : DebouncedClickListener() {
    override fun onSingleClick() {
        // isLiked stops a second like, so repeated single clicks report nothing more.
        if (!adapter.messages[position].isLiked) {
            (adapter.messagesFragment as MessageListener).onMessageReceived(adapter.messages[position])
            adapter.messages[position].isLiked = true
            ChatFragment.isSessionActive = true

            val imageView = holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderVideo)
            adapter.animateLike(imageView)
        }
    }

    override fun onDoubleClick() {
        // Outside selection mode this path sets no flag on the message, so every double click
        // there calls onMessageSent again.
        if(adapter.selectedMessageIds.isNotEmpty()) {
            if (adapter.messages[position].isSelected) {
                adapter.messages[position].isSelected = false
                (adapter.messagesFragment as MessageListener).onLoadFinished()
            } else {
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as MessageListener).onLoadFinished()
            }
            adapter.notifyDataSetChanged()
        } else {
            (adapter.messagesFragment as MessageListener).onMessageSent(adapter.messages[position])
        }
    }
}
