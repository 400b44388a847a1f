/*
 * Handles like and selection gestures on group chat video rows and on the holder type used for
 * one-to-one rows. The private constructor stores both adapter/holder pairs, and each public
 * constructor sets only one pair. Both overrides branch on directAdapter. The one-to-one path
 * reports through MessageListener, sets ChatFragment.isSessionActive and skips the premium check.
 * The group path reports through ChatCallback, sets GroupChatFragment.sBusy and requires a premium
 * user.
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
 * Exactly one of groupAdapter and directAdapter is non-null, each with its holder; the !!
 * assertions depend on that.
 */
class VideoLikeAction private constructor(
    private val groupAdapter: GroupMessageAdapter?,
    private val groupHolder: GroupMessageAdapter.SenderVideoHolder?,
    private val directAdapter: MessageAdapter?,
    private val directHolder: MessageAdapter.SenderStoryGifHolder?,
    private val position: Int
) : DebouncedClickListener() {

    /**
     * Group constructor; the one-to-one fields stay null.
     */
    constructor(adapter: GroupMessageAdapter, position: Int, holder: GroupMessageAdapter.SenderVideoHolder) :
        this(adapter, holder, null, null, position)

    // One-to-one chat rows (MessageAdapter).
    constructor(adapter: MessageAdapter, position: Int, holder: MessageAdapter.SenderStoryGifHolder) :
        this(null, null, adapter, holder, position)

    override fun onSingleClick() {
        // The one-to-one case returns right after its handler, so the group path is skipped.
        if (directAdapter != null) return onDirectSingleClick(directAdapter, directHolder!!)
        val adapter = groupAdapter!!
        val holder = groupHolder!!
        if (!adapter.messages[position].isLiked) {
            // Null user data counts as not premium, so the like is skipped.
            val isUserPremium = adapter.preferences.getUserData()?.user?.isPremium == true
            if (isUserPremium) {
                (adapter.messagesFragment as ChatCallback).onMessageReceived(adapter.messages[position])
                adapter.messages[position].isLiked = true
                GroupChatFragment.sBusy = true
                // likeMessage gets the ivLikeSenderVideo icon found inside this row, plus the
                // position.
                adapter.likeMessage(
                    holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderVideo),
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
        // While any selectedIds exist, a double click flips isSelected (e.g. false becomes true);
        // with none, it sends the message to onMessageSent.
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

    private fun onDirectSingleClick(adapter: MessageAdapter, holder: MessageAdapter.SenderStoryGifHolder) {
        // Likes only once; an already liked message returns without any call.
        if (!adapter.messages[position].isLiked) {
            (adapter.messagesFragment as MessageListener).onMessageReceived(adapter.messages[position])
            adapter.messages[position].isLiked = true
            ChatFragment.isSessionActive = true

            // The SenderStoryGifHolder row is searched for ivLikeSenderVideo, the same id the
            // group video row uses.
            val imageView = holder.itemView.findViewById<ImageView>(ViewIds.ivLikeSenderVideo)
            adapter.animateLike(imageView)
            // Unlike the one-to-one path in LocationLikeAction, this path also redraws the whole
            // list after calling animateLike.
            adapter.notifyDataSetChanged()
        }
    }

    private fun onDirectDoubleClick(adapter: MessageAdapter) {
        // Selection mode on this path is judged by selectedMessageIds, not selectedIds.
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
            (adapter.messagesFragment as MessageListener).onMessageSent(adapter.messages[position])
        }
    }
}
