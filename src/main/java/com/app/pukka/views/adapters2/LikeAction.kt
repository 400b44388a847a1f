/*
 * Drives like and selection gestures on a group message row through a debounced listener. A single
 * click likes a message once, and only for premium users; it reports the message to the fragment's
 * onMessageReceived before setting isLiked. A double click toggles selection while any ids are
 * selected and otherwise passes the message to onMessageSent.
 */
package com.app.pukka.views.adapters2

import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.GroupMessageAdapter

class LikeAction(
    private val adapter: GroupMessageAdapter,
    private val position: Int
) : DebouncedClickListener() {

    override fun onSingleClick() {
        if (!adapter.messages[position].isLiked) {
            // Missing user data, a missing user or a false flag all count as not premium, and in
            // that case the click does nothing.
            val isUserPremium = adapter.preferences.getUserData()?.user?.isPremium == true
            if (isUserPremium) {
                (adapter.messagesFragment as ChatCallback).onMessageReceived(adapter.messages[position])
                adapter.messages[position].isLiked = true
                // Sets the static GroupChatFragment.sBusy flag, which is shared across instances;
                // nothing in this class clears it.
                GroupChatFragment.sBusy = true
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDoubleClick() {
        // Selection mode counts as on when the adapter's selectedIds collection is non-empty.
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
