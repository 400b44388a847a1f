/*
 * Handles like and selection gestures on the location row of either a group chat or a one-to-one
 * chat. The private constructor keeps both adapter/holder pairs, and each public constructor fills
 * exactly one pair and leaves the other null. Each override first checks directAdapter. When it is
 * set, the call goes to the one-to-one handlers, which use MessageListener and
 * ChatFragment.isSessionActive and make no premium check. Otherwise the group path runs with
 * ChatCallback, GroupChatFragment.sBusy and the premium check.
 */
package com.app.pukka.views.adapters2

import android.widget.ImageView
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.GroupMessageAdapter
import com.nortemex.views.adapters.MessageAdapter

/**
 * Exactly one of groupAdapter and directAdapter is non-null, together with its matching holder;
 * the !! assertions below rely on this.
 */
class LocationLikeAction private constructor(
    private val groupAdapter: GroupMessageAdapter?,
    private val groupHolder: GroupMessageAdapter.SenderLocationHolder?,
    private val directAdapter: MessageAdapter?,
    private val directHolder: MessageAdapter.SenderLocationHolder?,
    private val position: Int
) : DebouncedClickListener() {

    constructor(adapter: GroupMessageAdapter, position: Int, holder: GroupMessageAdapter.SenderLocationHolder) :
        this(adapter, holder, null, null, position)

    constructor(adapter: MessageAdapter, position: Int, holder: MessageAdapter.SenderLocationHolder) :
        this(null, null, adapter, holder, position)

    override fun onSingleClick() {
        // Returning the Unit result of the one-to-one handler ends the method, so the group code
        // never runs for that case.
        if (directAdapter != null) return onDirectSingleClick(directAdapter, directHolder!!)
        val adapter = groupAdapter!!
        val holder = groupHolder!!
        if (!adapter.messages[position].isLiked) {
            val isUserPremium = adapter.preferences.getUserData()?.user?.isPremium == true
            if (isUserPremium) {
                (adapter.messagesFragment as ChatCallback).onMessageReceived(adapter.messages[position])
                adapter.messages[position].isLiked = true
                GroupChatFragment.sBusy = true
                // likeMessage receives the row's like icon, looked up by
                // ViewIds.ivLikeSenderLocation, plus the position.
                adapter.likeMessage(
                    holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderLocation),
                    position
                )
            }
        }
    }

    override fun onDoubleClick() {
        if (directAdapter != null) return onDirectDoubleClick(directAdapter)
        val adapter = groupAdapter!!
        val isSelectedModeActive = adapter.selectedIds.isNotEmpty()
        val messagesFragment = adapter.messagesFragment
        // With a selection active, a double click toggles this row's isSelected; with none, it
        // hands the message to onMessageSent.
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

    private fun onDirectSingleClick(adapter: MessageAdapter, holder: MessageAdapter.SenderLocationHolder) {
        // Likes only once: an already liked message is ignored. Unlike the group path, no premium
        // check applies here.
        if (!adapter.messages[position].isLiked) {
            (adapter.messagesFragment as MessageListener).onMessageReceived(adapter.messages[position])
            adapter.messages[position].isLiked = true
            ChatFragment.isSessionActive = true
            val view = holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderLocation)
            // Only animateLike is called here; no notifyDataSetChanged follows the like on this
            // path.
            adapter.animateLike(view)
        }
    }

    private fun onDirectDoubleClick(adapter: MessageAdapter) {
        // Selection mode on this path is judged by MessageAdapter.selectedMessageIds rather than
        // selectedIds.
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
