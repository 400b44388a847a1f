/*
 * Handles a tap on a group chat message, routing by the type given at construction. Type 0 toggles
 * the message's selection while the adapter's selectedIds is non-empty, and otherwise hands the
 * message to the fragment's onMessageSent. Every other type passes the message's likedBy list to
 * onSendersLoaded.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.GroupMessageListener
import com.nortemex.views.adapters.GroupMessageAdapter

class GroupClickListener(val adapter: GroupMessageAdapter, val position: Int, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // The cast requires likedBy to be an ArrayList at runtime, or it throws
            // ClassCastException; messagesFragment must also implement GroupMessageListener.
            1 -> {
                    (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }
            0 -> {
                val isEnabled = adapter.selectedIds.isNotEmpty()
                if (isEnabled) {
                    if (adapter.messages[position].isSelected) {
                        adapter.messages[position].isSelected = false
                        (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                    } else {
                        adapter.messages[position].isSelected = true
                        (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                    }
                    // Both toggle paths call onLoadFinished first, then redraw the whole list so
                    // the changed flag shows.
                    adapter.notifyDataSetChanged()
                } else {
                    (adapter.messagesFragment as GroupMessageListener).onMessageSent(adapter.messages[position])
                }
            }
            else -> {
                (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }
        }
    }
}
