package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener

/**
 * The type picks both the action and the adapter cast. Types 0, 1 and 2 need a GroupMessageAdapter
 * and any other type needs a MessageAdapter. A mismatched adapter throws ClassCastException.
 */
class MessageClickListener2(val adapter: RecyclerView.Adapter<*>, val position: Int, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // Type 2 reports the sender's id, while types 0 and 1 both open the list of users who
            // liked the message.
            2 -> {
                    adapter as GroupMessageAdapter
                    (adapter.mMessagesFragment as GroupMessageListener).onNotice(adapter.mList[position].senderId._id)
            }
            0 -> {
                adapter as GroupMessageAdapter
                (adapter.mMessagesFragment as GroupMessageListener).onSendersLoaded(adapter.mList[position].likedBy as ArrayList<SenderId>)
            }
            1 -> {
                adapter as GroupMessageAdapter
                (adapter.mMessagesFragment as GroupMessageListener).onSendersLoaded(adapter.mList[position].likedBy as ArrayList<SenderId>)
            }
            else -> {
                adapter as MessageAdapter
                // While a selection exists, a tap toggles selection and messages still sending are
                // ignored. With no selection, the tap opens the message.
                if (adapter.selectedMessageIds.isNotEmpty()) {
                    if (!adapter.mList[position].isSending) {
                        if (adapter.mList[position].isSelected) {
                            adapter.mList[position].isSelected = false
                            (adapter.messagesFragment as MessageListener).onLoadFinished()
                        } else {
                            adapter.mList[position].isSelected = true
                            (adapter.messagesFragment as MessageListener).onLoadFinished()
                        }
                        adapter.notifyDataSetChanged()
                    }

                } else {
                    (adapter.messagesFragment as MessageListener).onMessageSent(adapter.mList[position])
                }
            }
        }
    }
}
