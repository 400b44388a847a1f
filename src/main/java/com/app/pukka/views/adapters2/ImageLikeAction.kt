/*
 * Handles taps on a message row bound by a SenderImageHolder, and relies on DebouncedClickListener
 * to call either onSingleClick or onDoubleClick. A single tap likes the message once. A double tap
 * does the same selection toggle or open that AdapterClickListener does for direct messages.
 */
package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.MessageAdapter

class ImageLikeAction(
    val adapter: MessageAdapter,
    val position: Int,
    val holder: MessageAdapter.SenderImageHolder
) : DebouncedClickListener() {

    override fun onSingleClick() {
        // The isLiked guard makes later single taps do nothing, so this listener calls
        // onMessageReceived at most once while the flag stays set. The flag is set only after the
        // fragment call.
        if (!adapter.messages[position].isLiked) {
            (adapter.messagesFragment as MessageListener).onMessageReceived(adapter.messages[position])
            adapter.messages[position].isLiked = true
            ChatFragment.isSessionActive = true
            // The like icon is looked up inside this holder's own itemView, so the animation plays
            // only on the tapped row.
            val view = holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderImg)
            adapter.animateLike(view)
        }
    }

    override fun onDoubleClick() {
        // In selection mode a double tap flips isSelected and redraws the list; otherwise it opens
        // the message through onMessageSent.
        if (adapter.selectedMessageIds.isNotEmpty()) {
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
