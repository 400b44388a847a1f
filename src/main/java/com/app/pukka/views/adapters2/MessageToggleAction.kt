/*
 * Debounced listener that ignores single clicks. On a double click while selectedMessageIds is
 * non-empty, it flips isSelected for the message at position, calls onLoadFinished on the
 * fragment, and rebinds the whole list.
 */
package com.app.pukka.views.adapters2

import com.app.pukka.views.interfaces.MessageListener
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.MessageAdapter

class MessageToggleAction(private val adapter: MessageAdapter, private val position: Int) : DebouncedClickListener() {
    override fun onSingleClick() {}

    override fun onDoubleClick() {
        // Early return, so outside selection mode nothing changes.
        if (adapter.selectedMessageIds.isEmpty()) return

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
