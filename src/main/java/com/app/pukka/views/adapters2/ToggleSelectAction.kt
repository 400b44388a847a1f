/*
 * Toggles selection of a group message on double click while any ids are selected; single clicks
 * are ignored.
 */
package com.app.pukka.views.adapters2

import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.utils.DebouncedClickListener
import com.nortemex.views.adapters.GroupMessageAdapter

class ToggleSelectAction(
    private val adapter: GroupMessageAdapter,
    private val position: Int
) : DebouncedClickListener() {
    /**
     * Left empty, so a single click on this row has no effect.
     */
    override fun onSingleClick() {}

    override fun onDoubleClick() {
        // With no selection active the double click also does nothing; after a toggle, the
        // fragment gets onLoadFinished and the list redraws.
        if (adapter.selectedIds.isNotEmpty()) {
            val isSelected = adapter.messages[position].isSelected
            if (isSelected) {
                adapter.messages[position].isSelected = false
                (adapter.messagesFragment as ChatCallback).onLoadFinished()
            } else {
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as ChatCallback).onLoadFinished()
            }
            adapter.notifyDataSetChanged()
        }
    }
}
