/*
 * Handles a tap on a message row in one of two ways, chosen by viewType. With 0 the adapter must
 * be a GroupMessageAdapter, and the tapped message's likedBy list goes to its ChatCallback through
 * onSendersLoaded. Any other value needs a MessageAdapter. While selectedMessageIds is non-empty,
 * the tap flips the message's isSelected and calls onLoadFinished; otherwise it calls
 * onMessageSent with the message.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.interfaces.MessageActionCallback
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

// viewType selects the adapter and the action this listener handles
class MessageClickListener3(
    val adapter: RecyclerView.Adapter<*>,
    val position: Int,
    val viewType: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (viewType) {
            0 -> {
                val thisAdapter = adapter as GroupMessageAdapter
                val fragment = thisAdapter.messagesFragment as ChatCallback
                // The ArrayList cast throws ClassCastException for any other list class, and the
                // elements are not checked.
                fragment.onSendersLoaded(thisAdapter.messages[position].likedBy as ArrayList<SenderId>)
            }
            else -> {
                val thisAdapter = adapter as MessageAdapter
                val selectedMessages = thisAdapter.selectedMessageIds
                val hasSelection = selectedMessages.isNotEmpty()
                val messages = thisAdapter.messages
                val fragment = thisAdapter.messagesFragment

                if (hasSelection) {
                    if (messages[position].isSelected) {
                        messages[position].isSelected = false
                        (fragment as MessageActionCallback).onLoadFinished()
                    } else {
                        messages[position].isSelected = true
                        (fragment as MessageActionCallback).onLoadFinished()
                    }

                    // Example: with one id already in selectedMessageIds, tapping an unselected
                    // row sets it to true, calls onLoadFinished and redraws every row.
                    thisAdapter.notifyDataSetChanged()
                } else {
                    (fragment as MessageActionCallback).onMessageSent(messages[position])
                }
            }
        }
    }
}
