/*
 * Starts a selection on a long press of a MessageAdapter row. It sets isSelected, calls
 * onLoadFinished on messagesFragment as a MessageActionCallback and redraws the list. With
 * viewType 0 it skips messages whose isSending is true; any other value selects the message
 * without checking that flag.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.views.interfaces.MessageActionCallback
import com.nortemex.views.adapters.MessageAdapter

class MessageSendingLongClickListener(
    val adapter: MessageAdapter,
    val position: Int,
    val viewType: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (viewType) {
            0 -> {
                val thisAdapter: MessageAdapter = adapter
                val messages = thisAdapter.messages
                // Messages still being sent cannot be selected
                if (!messages[position].isSending) {

                    messages[position].isSelected = true
                    val fragment = thisAdapter.messagesFragment as MessageActionCallback
                    fragment.onLoadFinished()
                    thisAdapter.notifyDataSetChanged()
                }
                // True is returned even when a sending message was skipped, so the long press is
                // still consumed.
                return true
            }
            else -> {

                adapter.messages[position].isSelected = true
                val fragment = adapter.messagesFragment as MessageActionCallback
                fragment.onLoadFinished()
                adapter.notifyDataSetChanged()
                return true

            }
        }

    }
}
