/*
 * Starts a selection on long press: it sets isSelected on the pressed message, tells the fragment
 * through onLoadFinished and redraws the list. Types 0 and 1 behave the same way on a
 * MessageAdapter. Any other type uses a GroupMessageAdapter and ignores messages whose isSending
 * is still true.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

// Long press handler shared by the direct and group message adapters; type picks the adapter
class AdapterLongClickListener(val holder: RecyclerView.Adapter<*>, val position: Int, val type: Int) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (type) {
            0 -> {
                val adapter = (holder as MessageAdapter)
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as MessageListener).onLoadFinished()
                // notifyDataSetChanged rebinds every row, so the pressed row is drawn with its new
                // selected state.
                adapter.notifyDataSetChanged()
            }

            1 -> {
                val adapter = (holder as MessageAdapter)
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as MessageListener).onLoadFinished()
                adapter.notifyDataSetChanged()
            }

            else -> {
                val adapter = (holder as GroupMessageAdapter)
                if (!adapter.messages[position].isSending) {
                    adapter.messages[position].isSelected = true
                    (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Returning true consumes the long press, so the view's ordinary click does not also fire.
        return true
    }
}
