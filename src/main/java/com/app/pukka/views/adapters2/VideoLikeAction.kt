package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.utils.DebouncedClickListener

/**
 * Like and selection handler for a video holder; the like icon is found via ivLikeSenderVideo in
 * that holder's itemView.
 */
class VideoLikeAction(
    private val adapter: GroupMessageAdapter,
    private val position: Int,
    private val holder: GroupMessageAdapter.SenderVideoHolder
) : DebouncedClickListener() {

    override fun onSingleClick() {
        // Liking is one-way: an already liked message ignores single clicks, and non-premium users
        // never reach the callback.
        if (!adapter.messages[position].isLiked) {
            val isUserPremium = adapter.preferences.getUserData()?.user?.isPremium == true
            if (isUserPremium) {
                (adapter.messagesFragment as ChatCallback).onMessageReceived(adapter.messages[position])
                adapter.messages[position].isLiked = true
                GroupChatFragment.sBusy = true
                adapter.likeMessage(
                    holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderVideo),
                    position
                )
            }
        }
    }

    override fun onDoubleClick() {
        val isSelectedModeActive = adapter.selectedIds.isNotEmpty()
        val messagesFragment = adapter.messagesFragment
        // Selection mode is on whenever selectedIds is non-empty; otherwise every double click
        // forwards the message to onMessageSent.
        if (isSelectedModeActive) {
            val isSelected = adapter.messages[position].isSelected
            if (isSelected) {
                adapter.messages[position].isSelected = false
                (messagesFragment as ChatCallback).onLoadFinished()
            } else {
                adapter.messages[position].isSelected = true
                (messagesFragment as ChatCallback).onLoadFinished()
            }
            adapter.notifyDataSetChanged()
        } else {
            (messagesFragment as ChatCallback).onMessageSent(adapter.messages[position])
        }
    }
}
