/*
 * Marks the long-pressed message as selected, calls onLoadFinished on the adapter's
 * messagesFragment and redraws the list. With viewType 0 or 1 the adapter is a MessageAdapter with
 * a MessageActionCallback. Any other value uses a GroupMessageAdapter with a ChatCallback, so
 * viewType and adapter must agree.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.interfaces.MessageActionCallback
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

// Long press selects the message; viewType tells which adapter this belongs to
class MessageLongClickListener2(
    val adapter: RecyclerView.Adapter<*>,
    val position: Int,
    val viewType: Int
) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (viewType) {
            0 -> {
                // A mismatched adapter throws ClassCastException here, before any state changes.
                val thisAdapter = adapter as MessageAdapter
                thisAdapter.messages[position].isSelected = true
                val fragment = thisAdapter.messagesFragment as MessageActionCallback
                fragment.onLoadFinished()
                thisAdapter.notifyDataSetChanged()

                // Returning true consumes the long press, so Android does not also handle it as a
                // click.
                return true
            }
            1 -> {
                val thisAdapter = adapter as MessageAdapter
                thisAdapter.messages[position].isSelected = true
                val fragment = thisAdapter.messagesFragment as MessageActionCallback
                fragment.onLoadFinished()
                thisAdapter.notifyDataSetChanged()

                return true
            }
            else -> {
                val thisAdapter = adapter as GroupMessageAdapter
                thisAdapter.messages[position].isSelected = true
                val fragment = thisAdapter.messagesFragment as ChatCallback
                fragment.onLoadFinished()
                thisAdapter.notifyDataSetChanged()

                return true
            }
        }
    }
}
