/*
 * Handles taps on chat message rows, choosing the behaviour from viewType. Type 0 treats the
 * adapter as a GroupMessageAdapter and passes the tapped message's sender _id to the fragment's
 * onNotice. Every other type treats it as a MessageAdapter. There, only while some message ids are
 * selected, it flips the row's isSelected flag, notifies the fragment and redraws the list.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.interfaces.MessageActionCallback
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

/**
 * adapter, position and viewType are fixed when the listener is built, and position indexes
 * adapter.messages directly.
 */
class ItemClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val position: Int,
    private val viewType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (viewType) {
            0 -> {
                // viewType 0 requires a GroupMessageAdapter whose messagesFragment implements
                // ChatCallback; otherwise the casts throw ClassCastException.
                val groupMessageAdapter = (adapter as GroupMessageAdapter)
                (groupMessageAdapter.messagesFragment as ChatCallback).onNotice(
                    groupMessageAdapter.messages[position].senderId._id
                )
            }

            else -> {
                val messageAdapter = (adapter as MessageAdapter)
                // With no ids selected, a tap does nothing on this path.
                if (messageAdapter.selectedMessageIds.isNotEmpty()) {
                    val isSelected = messageAdapter.messages[position].isSelected
                    val messagesFragment = messageAdapter.messagesFragment
                    // Both branches call onLoadFinished; only the new flag value differs, e.g.
                    // true becomes false.
                    if (isSelected) {
                        messageAdapter.messages[position].isSelected = false
                        (messagesFragment as MessageActionCallback).onLoadFinished()
                    } else {
                        messageAdapter.messages[position].isSelected = true
                        (messagesFragment as MessageActionCallback).onLoadFinished()
                    }
                    // Redraws every row so the changed flag shows.
                    messageAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
