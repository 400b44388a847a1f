/*
 * Marks a message selected on long press, picking the adapter class by type: 0 and 1 expect a
 * GroupMessageAdapter, and anything else a MessageAdapter. Each branch sets isSelected, lets the
 * fragment react through onLoadFinished and redraws the list. Selection is never cleared here.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

class SelectLongClickListener(val adapter: RecyclerView.Adapter<*>, val position: Int, val type: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (type) {
            0 -> {
                adapter as GroupMessageAdapter
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                adapter.notifyDataSetChanged()
                return true
            }
            1 -> {
                adapter as GroupMessageAdapter
                // Type 1 leaves messages that are still sending unselected, yet still returns
                // true.
                if (!adapter.messages[position].isSending) {
                    adapter.messages[position].isSelected = true
                    (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                    adapter.notifyDataSetChanged()
                }
                // The long press is consumed either way, so no click follows it even when nothing
                // changed.
                return true
            }
            else -> {
                adapter as MessageAdapter
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as MessageListener).onLoadFinished()
                adapter.notifyDataSetChanged()
                return true
            }
        }
    }
}
