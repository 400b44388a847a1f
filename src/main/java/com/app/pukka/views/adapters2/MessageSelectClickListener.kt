/*
 * Handles a tap on a MessageAdapter row, and both viewType branches run the same steps. While
 * selectedMessageIds is non-empty, a tap flips isSelected on the message at the fixed position,
 * calls onLoadFinished on messagesFragment and redraws every row. With no selection the tap calls
 * onMessageSent with the message, whatever its isSending value.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.views.interfaces.MessageActionCallback
import com.nortemex.views.adapters.MessageAdapter

// Messages still being sent cannot be toggled while a selection is active
class MessageSelectClickListener(
    val adapter: MessageAdapter,
    val position: Int,
    val viewtype: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (viewtype) {
            0 -> {
                val thisAdapter = adapter
                val selectedMessages = thisAdapter.selectedMessageIds
                // hasSelection comes from selectedMessageIds, not from the isSelected flags, and
                // it is read before this tap changes anything.
                val hasSelection = selectedMessages.isNotEmpty()
                val messages = thisAdapter.messages
                val fragment = thisAdapter.messagesFragment
                if (hasSelection) {
                    // During a selection a sending message ignores the tap entirely: no toggle, no
                    // callback and no redraw.
                    if (!messages[position].isSending) {
                        if (messages[position].isSelected) {
                            messages[position].isSelected = false
                            (fragment as MessageActionCallback).onLoadFinished()
                        } else {
                            messages[position].isSelected = true
                            (fragment as MessageActionCallback).onLoadFinished()
                        }
                        thisAdapter.notifyDataSetChanged()
                    }
                } else {
                    (fragment as MessageActionCallback).onMessageSent(messages[position])
                }


            }
            else -> {
                // This branch repeats the viewType 0 steps exactly, so a change to one must be
                // copied to the other.
                val thisAdapter = adapter
                val selectedMessages = thisAdapter.selectedMessageIds
                val hasSelection = selectedMessages.isNotEmpty()
                val messages = thisAdapter.messages
                val fragment = thisAdapter.messagesFragment

                if (hasSelection) {
                    if (!messages[position].isSending) {
                        if (messages[position].isSelected) {
                            messages[position].isSelected = false
                            (fragment as MessageActionCallback).onLoadFinished()
                        } else {
                            messages[position].isSelected = true
                            (fragment as MessageActionCallback).onLoadFinished()
                        }
                        thisAdapter.notifyDataSetChanged()
                    }
                } else {
                    (fragment as MessageActionCallback).onMessageSent(messages[position])
                }
            }
        }
    }
}
