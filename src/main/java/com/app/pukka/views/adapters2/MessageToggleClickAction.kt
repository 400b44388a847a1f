/*
 * Ignores single clicks. A double click during selection mode flips the isSelected flag of the
 * message at position, tells the MessageListener fragment through onLoadFinished, and redraws
 * every row through notifyDataSetChanged.
 */
package com.app.pukka.views.adapters2

import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.MessageAdapter

class MessageToggleClickAction(private val adapter: MessageAdapter, private val position: Int) : DebouncedClickListener() {
    override fun onSingleClick() {}

    override fun onDoubleClick() {
        // An empty selectedMessageIds means selection mode is off, and the double click then has
        // no effect.
        if (adapter.selectedMessageIds.isNotEmpty()) {
            if (adapter.messages[position].isSelected) {
                adapter.messages[position].isSelected = false
                (adapter.messagesFragment as MessageListener).onLoadFinished()
            } else {
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as MessageListener).onLoadFinished()
            }
            adapter.notifyDataSetChanged()
        }
    }
}
