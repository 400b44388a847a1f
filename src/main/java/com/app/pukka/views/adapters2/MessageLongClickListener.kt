/*
 * Starts or extends selection on a long press: type 0 treats the adapter as a GroupMessageAdapter,
 * and any other type as a MessageAdapter. The message is always set selected and never toggled
 * off. Then the fragment's onLoadFinished runs and the whole list redraws.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

class MessageLongClickListener(val adapter: RecyclerView.Adapter<*>, val position: Int, val type: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (type) {
            0 -> {
                adapter as GroupMessageAdapter
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                adapter.notifyDataSetChanged()
                // Returning true consumes the long press, so the view does not also report a
                // click.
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
