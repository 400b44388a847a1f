/*
 * Handles taps on a group message row. Type 0 flips isSelected only when the adapter's selectedIds
 * is non-empty, and otherwise does nothing. Any other type sends the message's likedBy list to
 * onSendersLoaded. Unlike GroupSelectClickListener, a type 0 tap with nothing selected opens
 * nothing.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.GroupMessageListener
import com.nortemex.views.adapters.GroupMessageAdapter

class GroupClickListener2(
    val adapter: GroupMessageAdapter,
    val position: Int,
    val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Toggles selection only while a selection is active
                if (adapter.selectedIds.isNotEmpty()) {
                    if (adapter.messages[position].isSelected) {
                        adapter.messages[position].isSelected = false
                        (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                    } else {
                        adapter.messages[position].isSelected = true
                        (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                    }
                    // This runs after either branch, so the row redraws with its new selection
                    // state, after onLoadFinished has already been called with the flag updated.
                    adapter.notifyDataSetChanged()
                }
            }

            else -> {
                (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }
        }
    }
}
