/*
 * Handles like and selection gestures on a group chat row held by a SenderTextHolder. A single
 * click lets a premium user like an unliked message once. The fragment receives the message
 * through onMessageReceived, isLiked is set, GroupChatFragment.sBusy is raised, and the adapter
 * runs likeMessage on the row's ivLikeSender icon. A double click only toggles selection, and only
 * while selectedIds is non-empty.
 */
package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.GroupMessageAdapter

class SenderLikeAction(
    private val adapter: GroupMessageAdapter,
    private val position: Int,
    private val holder: GroupMessageAdapter.SenderTextHolder
) : DebouncedClickListener() {

    /**
     * An already liked message is ignored, so repeated clicks never report the same like again.
     */
    override fun onSingleClick() {
        if (!adapter.messages[position].isLiked) {
            val isUserPremium = adapter.preferences.getUserData()?.user?.isPremium == true
            if (isUserPremium) {
                (adapter.messagesFragment as ChatCallback).onMessageReceived(adapter.messages[position])
                adapter.messages[position].isLiked = true
                GroupChatFragment.sBusy = true

                // Unlike LikeAction, no notifyDataSetChanged call follows; the only view call
                // after liking is likeMessage.
                adapter.likeMessage(holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSender), position)
            }
        }
    }

    override fun onDoubleClick() {
        val isSelectedModeActive = adapter.selectedIds.isNotEmpty()
        val messagesFragment = adapter.messagesFragment
        // Outside selection mode a double click does nothing, whereas the other like actions call
        // onMessageSent in that case.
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
        }
    }
}
