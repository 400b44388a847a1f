/*
 * Dispatches a tap on a message row to one of two adapters, chosen by viewType. With 0 or 1 the
 * adapter is a GroupMessageAdapter, and the tapped message's likedBy list goes to its ChatCallback
 * through onSendersLoaded. Any other value treats the adapter as a MessageAdapter, and the tap
 * either toggles selection or calls onMessageSent on its MessageActionCallback. Results always go
 * back through the adapter's messagesFragment, and the message is looked up by the position fixed
 * at construction.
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
class LikeOrSelectClickListener(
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

                fragment.onSendersLoaded(thisAdapter.messages[position].likedBy as ArrayList<SenderId>)
            }
            // This branch runs the same steps as viewType 0.
            1 -> {
                val thisAdapter = adapter as GroupMessageAdapter
                val fragment = thisAdapter.messagesFragment as ChatCallback

                fragment.onSendersLoaded(thisAdapter.messages[position].likedBy as ArrayList<SenderId>)
            }
            else -> {
                val thisAdapter = adapter as MessageAdapter
                val selectedMessages = thisAdapter.selectedMessageIds
                // hasSelection is read from selectedMessageIds before the flag changes. When that
                // is empty, the tap calls onMessageSent and leaves isSelected untouched.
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
                    // Both toggle directions end here, redrawing every row so the changed flag
                    // shows.
                    thisAdapter.notifyDataSetChanged()
                } else {
                    (fragment as MessageActionCallback).onMessageSent(messages[position])
                }
            }
        }
    }
}
