/*
 * Turns a tap on a message row into a call on the fragment behind the adapter, and type chooses
 * both the adapter class that holder is cast to and the action taken. Types 0 and 1 read from a
 * GroupMessageAdapter and open either the likers list or the sender's notice. Any other type works
 * on a MessageAdapter, where an active selection turns taps into selection toggles.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

// Click handler shared by the group and direct message adapters; type picks the action
class AdapterClickListener(val holder: RecyclerView.Adapter<*>, val position: Int, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // For types 0 and 1, holder must be a GroupMessageAdapter and its messagesFragment
                // must implement GroupMessageListener, or the cast throws ClassCastException.
                val adapter = (holder as GroupMessageAdapter)
                (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }

            1 -> {
                val adapter = (holder as GroupMessageAdapter)
                (adapter.messagesFragment as GroupMessageListener).onNotice(adapter.messages[position].senderId._id)
            }

            else -> {
                val adapter = (holder as MessageAdapter)
                // While any id is already selected, a tap flips isSelected instead of opening the
                // message; with none selected, the message goes to onMessageSent.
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
    }
}
