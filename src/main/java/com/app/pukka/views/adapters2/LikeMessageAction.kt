/*
 * Reacts to taps on a group message's like control, where DebouncedClickListener tells single
 * clicks from double clicks. A single click likes a not-yet-liked message, for premium users only.
 * A double click toggles selection while the adapter has any selectedIds. Both read the message at
 * the position fixed at construction.
 */
package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.GroupMessageAdapter

class LikeMessageAction(val adapter: GroupMessageAdapter, val position: Int, val holder: GroupMessageAdapter.SenderTextHolder) :
    DebouncedClickListener() {
    override fun onSingleClick() {
        if (!adapter.messages[position].isLiked) {
            // Missing user data or a missing user counts as not premium, so the click is ignored.
            val isPremium = adapter.preferences.userData?.user?.isPremium ?: false
            if (isPremium) {
                (adapter.messagesFragment as GroupMessageListener).onMessageReceived(adapter.messages[position])
                // Marking the message liked before likeMessage makes any later single click return
                // early at the isLiked check.
                adapter.messages[position].isLiked = true
                GroupChatFragment.sBusy = true
                val like = holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSender)
                adapter.likeMessage(like, position)
            }
        }
    }

    override fun onDoubleClick() {
        if (adapter.selectedIds.isNotEmpty()) {
            if (adapter.messages[position].isSelected) {
                adapter.messages[position].isSelected = false
                (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
            } else {
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
            }
            adapter.notifyDataSetChanged()
        }
    }

}
