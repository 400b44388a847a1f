package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.utils.DebouncedClickListener

/**
 * Like and selection handler for a location holder; the like icon is looked up by
 * ivLikeSenderLocation. Outside selection mode, each double click forwards the message to
 * onMessageSent, with no once-only guard.
 */
class LocationLikeAction(
    private val adapter: GroupMessageAdapter,
    private val position: Int,
    private val holder: GroupMessageAdapter.SenderLocationHolder
) : DebouncedClickListener() {
    override fun onSingleClick() {
        if (!adapter.messages[position].isLiked) {
            val isUserPremium = adapter.preferences.getUserData()?.user?.isPremium == true
            if (isUserPremium) {
                (adapter.messagesFragment as ChatCallback).onMessageReceived(adapter.messages[position])
                // The flag is set before likeMessage, so a repeated single click is ignored by the
                // check above.
                adapter.messages[position].isLiked = true
                GroupChatFragment.sBusy = true
                adapter.likeMessage(
                    holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderLocation),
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
            (messagesFragment as ChatCallback).onMessageSent(adapter.messages[position])
        }
    }
}
