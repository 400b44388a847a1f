package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.DebouncedClickListener

/**
 * Debounced handler on a sent location; a single click likes it, a double click selects or opens
 * it.
 */
class LocationLikeAction(
    val adapter: MessageAdapter,
    val position: Int,
    val holder: MessageAdapter.SenderLocationHolder
) : DebouncedClickListener() {

    override fun onSingleClick() {
        // Guarded by isLiked so the like callback and the animation run once per message.
        if (!adapter.messages[position].isLiked) {
            (adapter.messagesFragment as MessageListener).onMessageReceived(adapter.messages[position])
            adapter.messages[position].isLiked = true
            ChatFragment.isSessionActive = true
            // The like icon is looked up in this holder's row for the animation.
            val view = holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderLocation)
            adapter.animateLike(view)
        }
    }

    override fun onDoubleClick() {
        // While any message is selected, a double click toggles selection; otherwise it opens the
        // message.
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
