/*
 * Handles taps on a group message, choosing between selection and normal use. With any selectedIds
 * present, a tap flips the message's isSelected, tells the fragment through onLoadFinished and
 * redraws the list. Type 0 also refuses to toggle messages that are still sending, and outside
 * selection it forwards the message to onMessageSent. Other types do nothing outside selection.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.views.interfaces.GroupMessageListener
import com.nortemex.views.adapters.GroupMessageAdapter

class SelectionClickListener(val adapter: GroupMessageAdapter, val position: Int, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                if (adapter.selectedIds.isNotEmpty()) {
                    // A sending message ignores the tap entirely, with no redraw.
                    if (!adapter.messages[position].isSending) {
                        if (adapter.messages[position].isSelected) {
                            adapter.messages[position].isSelected = false
                            (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                        } else {
                            adapter.messages[position].isSelected = true
                            (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                        }
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    (adapter.messagesFragment as GroupMessageListener).onMessageSent(adapter.messages[position])
                }
            }
             else -> {
                // Unlike type 0, this path toggles sending messages too and does nothing when no
                // ids are selected.
                if (adapter.selectedIds.isNotEmpty()) {
                    if (adapter.messages[position].isSelected) {
                        adapter.messages[position].isSelected = false
                        (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                    } else {
                        adapter.messages[position].isSelected = true
                        (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
