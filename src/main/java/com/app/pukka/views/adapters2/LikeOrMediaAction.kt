/*
 * Debounced handler for a SenderExpiryHolder row. A single click likes the message once: it calls
 * onMessageReceived, sets isLiked and the shared ChatFragment.isSessionActive flag, and animates
 * the icon. A double click toggles selection while selection mode is on. Otherwise it passes the
 * message to onMessageSent and marks it isMediaDeleted.
 */
package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.MessageAdapter

class LikeOrMediaAction(private val adapter: MessageAdapter, private val position: Int, private val holder: MessageAdapter.SenderExpiryHolder) : DebouncedClickListener() {
    override fun onSingleClick() {
        // Guarded by isLiked, so only the first single click reports and animates.
        if (!adapter.messages[position].isLiked) {
            (adapter.messagesFragment as MessageListener).onMessageReceived(adapter.messages[position])
            adapter.messages[position].isLiked = true
            ChatFragment.isSessionActive = true

            val imageView = holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSender)
            adapter.animateLike(imageView)
        }
    }

    override fun onDoubleClick() {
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
            // isMediaDeleted is set after the call, so later double clicks on the same message
            // skip onMessageSent. notifyDataSetChanged then rebinds the row with the new flag.
            if(!adapter.messages[position].isMediaDeleted) {
                (adapter.messagesFragment as MessageListener).onMessageSent(adapter.messages[position])
                adapter.messages[position].isMediaDeleted = true
                adapter.notifyDataSetChanged()
            }
        }
    }
}
