/*
 * Handles like and selection gestures on a group row held by a SenderExpiryHolder. A single click
 * likes the message once for premium users and runs likeMessage on its ivLikeSender icon. A double
 * click toggles selection while selectedIds is non-empty. Otherwise the double click passes the
 * message to onMessageSent once and marks it isMediaDeleted, so it is not sent again.
 */
package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.GroupMessageAdapter

class SenderTextLikeAction(
    private val adapter: GroupMessageAdapter,
    private val position: Int,
    private val holder: GroupMessageAdapter.SenderExpiryHolder
) : DebouncedClickListener() {
    override fun onSingleClick() {
        // Already liked messages and non-premium users get no reaction.
        if (!adapter.messages[position].isLiked) {
            val isUserPremium = adapter.preferences.getUserData()?.user?.isPremium == true
            if (isUserPremium) {
                (adapter.messagesFragment as ChatCallback).onMessageReceived(adapter.messages[position])
                adapter.messages[position].isLiked = true
                GroupChatFragment.sBusy = true
                adapter.likeMessage(
                    holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSender),
                    position
                )
            }
        }
    }

    override fun onDoubleClick() {
        val isSelectedModeActive = adapter.selectedIds.isNotEmpty()
        val messagesFragment = adapter.messagesFragment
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
            // isMediaDeleted guards this step. The first double click outside selection mode sends
            // the message and sets the flag, so a second double click finds the flag true and does
            // nothing.
            if (!adapter.messages[position].isMediaDeleted) {
                (messagesFragment as ChatCallback).onMessageSent(adapter.messages[position])
                adapter.messages[position].isMediaDeleted = true
                // Redraws the list so the row reflects the changed isMediaDeleted flag.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
