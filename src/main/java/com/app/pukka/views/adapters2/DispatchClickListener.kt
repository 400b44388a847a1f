/*
 * Routes a tap on a group message row to the adapter's fragment, with kind choosing the action: 0
 * passes the message's likedBy list to onSendersLoaded, and 1 either toggles selection or passes
 * the message to onMessageSent. Other kind values do nothing. For both kinds, data must be a
 * GroupMessageAdapter whose messagesFragment implements GroupMessageListener, or the casts throw.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.GroupMessageListener
import com.nortemex.views.adapters.GroupMessageAdapter

// kind selects which of the shared click handlers runs
class DispatchClickListener(private val position: Int, private val kind: Int, private val data: Any?) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> {
                val adapter = data as GroupMessageAdapter
                (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }
            1 -> {
                val adapter = data as GroupMessageAdapter
                // A non-empty selectedIds means selection mode is on, so the tap flips isSelected
                // instead of reaching onMessageSent. A message that is still sending is left as it
                // is.
                if (adapter.selectedIds.isNotEmpty()) {
                    if (!adapter.messages[position].isSending) {
                        if (adapter.messages[position].isSelected) {
                            adapter.messages[position].isSelected = false
                            (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                        } else {
                            adapter.messages[position].isSelected = true
                            (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                        }
                        // Rebinds the whole list so every row redraws its selection state.
                        adapter.notifyDataSetChanged()
                    }
                } else (adapter.messagesFragment as GroupMessageListener).onMessageSent(adapter.messages[position])
            }
        }
    }
}
