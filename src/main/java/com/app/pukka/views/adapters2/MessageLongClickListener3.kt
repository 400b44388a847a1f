/*
 * Adds a direct message to the selection on long press by setting isSelected, then calls
 * onLoadFinished and redraws all rows. The two type branches are identical, so type changes
 * nothing here. The true return keeps a click from following the long press.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter

class MessageLongClickListener3(
    val adapter: MessageAdapter,
    val position: Int,
    val type: Int
) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (type) {
            0 -> {
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as MessageListener).onLoadFinished()
                adapter.notifyDataSetChanged()
            }

            else -> {
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as MessageListener).onLoadFinished()
                adapter.notifyDataSetChanged()
            }
        }
        return true
    }
}
