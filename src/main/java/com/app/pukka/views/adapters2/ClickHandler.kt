/*
 * Routes a tap on a message row to the fragment behind its adapter, with the action code fixed at
 * construction choosing the cast and the reaction. Codes 0 and 1 cast the target to
 * GroupMessageAdapter and pass the row's sender id or its likedBy list to the fragment. Any other
 * code casts it to MessageAdapter and either toggles the row's selection or passes the message on.
 * A wrong code for the adapter type ends in a ClassCastException.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

// action: 0 = group sender tapped, 1 = group likes tapped, otherwise a direct message tapped
class ClickHandler(
    private val target: RecyclerView.Adapter<*>,
    private val position: Int,
    private val action: Int
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val adapter = target as GroupMessageAdapter

                (adapter.messagesFragment as GroupMessageListener).onNotice(adapter.messages[position].senderId._id)
            }

            1 -> {
                val adapter = target as GroupMessageAdapter

                (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }

            else -> {

                val adapter = target as MessageAdapter

                // Selection mode is on while any message id is selected, and in that mode a tap
                // toggles isSelected instead of passing the message on.
                val isSelectionMode = adapter.selectedMessageIds.isNotEmpty()
                val messages = adapter.messages
                val callback = adapter.messagesFragment

                if (isSelectionMode) {
                    if (messages[position].isSelected) {
                        messages[position].isSelected = false
                        (callback as MessageListener).onLoadFinished()
                    } else {
                        messages[position].isSelected = true
                        (callback as MessageListener).onLoadFinished()
                    }
                    // Redraws the whole list so the toggled row shows its new state.
                    adapter.notifyDataSetChanged()
                } else {
                    (callback as MessageListener).onMessageSent(messages[position])
                }
            }
        }


    }

}
