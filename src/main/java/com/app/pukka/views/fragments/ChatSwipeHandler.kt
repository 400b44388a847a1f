/*
 * Handles a swipe on a chat row by dropping that chat from the adapter's list, redrawing the list
 * and passing the chat's conversation id to the view model's loadConversation.
 */
package com.app.pukka.views.fragments

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.Chat
import com.beldetec.application.views.utils.SwipeDeleteCallback

class ChatSwipeHandler(private val chatFragment: ChatsFragment?, context: Context?) :
    SwipeDeleteCallback(context!!) {
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
        val shouldRefresh: Boolean = ChatsFragment.shouldRefresh
        val conversationsViewModel = chatFragment!!.chatViewModel
        val adapter = chatFragment.chatAdapter.value
        val pos = viewHolder.adapterPosition
        val chats = adapter!!.chats
        // Read the id before removeAt shifts later chats down; the cast throws for a row that is
        // not a Chat.
        val conversationId = (chats[pos] as Chat).conversationId
        chats.removeAt(pos)
        adapter.notifyDataSetChanged()
        conversationsViewModel.loadConversation(conversationId)
    }
}
