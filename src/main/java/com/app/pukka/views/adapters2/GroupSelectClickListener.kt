/*
 * Handles taps on a group message row. For type 0, a non-empty selectedIds means selection mode,
 * where the tap flips isSelected, notifies onLoadFinished and redraws the list. With nothing
 * selected, the message goes to onMessageSent instead. Any other type passes the sender's _id to
 * onNotice without any selection check.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.views.interfaces.GroupMessageListener
import com.nortemex.views.adapters.GroupMessageAdapter

class GroupSelectClickListener(
    val adapter: GroupMessageAdapter,
    val position: Int,
    val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // While a selection is active a click toggles selection instead of opening the message
                if (adapter.selectedIds.isNotEmpty()) {
                    if (adapter.messages[position].isSelected) {
                        adapter.messages[position].isSelected = false
                        (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                    } else {
                        adapter.messages[position].isSelected = true
                        (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                    }
                    // This is reached only in selection mode; the open path changes no row state,
                    // so it skips the redraw.
                    adapter.notifyDataSetChanged()
                } else {
                    (adapter.messagesFragment as GroupMessageListener).onMessageSent(adapter.messages[position])
                }
            }

            else -> {
                (adapter.messagesFragment as GroupMessageListener).onNotice(adapter.messages[position].senderId._id)
            }
        }
    }
}
