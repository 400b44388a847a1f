/*
 * Handles a swipe on a groups list row: it reads the swiped chat's conversation id and asks the
 * groups view model to load that conversation.
 */
package com.app.pukka.views.fragments

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.Chat
import com.beldetec.application.views.utils.SwipeDeleteCallback

class ChatSwipeCallback(
    private val fragment: GroupsFragment,
    context: Context
) :
    SwipeDeleteCallback(context) {
    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int, 
    ) {
        with(fragment) {
            val viewModel = groupsViewModel
            val adapter = this.adapter.value
            val position = viewHolder.adapterPosition
            val conversation = adapter.groups[position] as Chat
            val id = conversation.conversationId
            // Rebinding every row draws the swiped row back, since nothing is removed from the
            // list here.
            adapter.notifyDataSetChanged()
            viewModel.loadConversation(id)
        }

    }

}
