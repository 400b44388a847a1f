/*
 * Selects a direct message on long press, using the same set, notify and redraw steps as
 * MessageLongClickListener3.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter

// Long press selects a message; type 0 skips messages that are still being sent
class MessageSendingLongClickListener2(
    val adapter: MessageAdapter,
    val position: Int,
    val type: Int
) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (type) {
            0 -> {
                // For type 0, a message whose isSending is true is left unchanged. The method
                // still returns true, so the long press is consumed without starting a selection.
                if (!adapter.messages[position].isSending) {
                    adapter.messages[position].isSelected = true
                    (adapter.messagesFragment as MessageListener).onLoadFinished()
                    adapter.notifyDataSetChanged()
                }
            }

            else -> {
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as MessageListener).onLoadFinished()
                adapter.notifyDataSetChanged()
            }
        }
        return true
    }
}
