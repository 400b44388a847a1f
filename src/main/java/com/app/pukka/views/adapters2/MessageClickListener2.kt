/*
 * Handles taps on message rows for both adapter kinds, picking the adapter class by type. Types 0,
 * 1 and 2 expect a GroupMessageAdapter and either report the sender's id or open the likers list.
 * Any other type expects a MessageAdapter and toggles selection or forwards the message.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

class MessageClickListener2(val adapter: RecyclerView.Adapter<*>, val position: Int, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            2 -> {
                    // The bare cast smart-casts adapter for the next line and throws
                    // ClassCastException if type and adapter class disagree.
                    adapter as GroupMessageAdapter
                    (adapter.messagesFragment as GroupMessageListener).onNotice(adapter.messages[position].senderId._id)
            }
            0 -> {
                adapter as GroupMessageAdapter
                (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }
            1 -> {
                adapter as GroupMessageAdapter
                (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }
            else -> {
                adapter as MessageAdapter
                // Non-empty selectedMessageIds means selection is in progress, so a tap toggles
                // instead of forwarding the message to onMessageSent.
                if (adapter.selectedMessageIds.isNotEmpty()) {
                    // Messages still sending can't be toggled; the tap is silently ignored.
                    if (!adapter.messages[position].isSending) {
                        if (adapter.messages[position].isSelected) {
                            adapter.messages[position].isSelected = false
                            (adapter.messagesFragment as MessageListener).onLoadFinished()
                        } else {
                            adapter.messages[position].isSelected = true
                            (adapter.messagesFragment as MessageListener).onLoadFinished()
                        }
                        adapter.notifyDataSetChanged()
                    }

                } else {
                    (adapter.messagesFragment as MessageListener).onMessageSent(adapter.messages[position])
                }
            }
        }
    }
}
