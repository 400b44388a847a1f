/*
 * Marks a message of a GroupMessageAdapter selected on long press, notifies the fragment as a
 * ChatCallback and redraws every row. Both mode branches run the same steps, so the mode value
 * does not change the outcome.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.views.interfaces.ChatCallback
import com.nortemex.views.adapters.GroupMessageAdapter

class GroupItemLongClickListener(
    private val adapter: GroupMessageAdapter,
    private val position: Int,
    private val mode: Int
) :
    View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        when (mode) {
            0 -> {
                // The flag is set to true rather than toggled, so long-pressing a row that is
                // already selected leaves it selected.
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as ChatCallback).onLoadFinished()
                adapter.notifyDataSetChanged()
                return true
            }

            else -> {
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as ChatCallback).onLoadFinished()
                adapter.notifyDataSetChanged()
                return true
            }
        }
    }
}
