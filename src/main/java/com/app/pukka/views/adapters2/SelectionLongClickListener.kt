/*
 * Selects the long-pressed message at the position fixed at construction, then calls
 * onLoadFinished on the adapter's messagesFragment and redraws every row. With viewType 0 or 1 it
 * runs the same steps on a MessageAdapter with a MessageActionCallback. Any other value uses a
 * GroupMessageAdapter with a ChatCallback.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.interfaces.MessageActionCallback
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

// Long press selects the message; viewType tells which adapter this belongs to
class SelectionLongClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val position: Int,
    val viewType: Int
) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (viewType) {
            0 -> {
                val thisAdapter = adapter as MessageAdapter
                // Setting isSelected on a message that is already selected changes nothing, but
                // the callback and the redraw still run.
                thisAdapter.messages[position].isSelected = true
                val fragment = thisAdapter.messagesFragment as MessageActionCallback
                fragment.onLoadFinished()
                thisAdapter.notifyDataSetChanged()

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
                // A MessageAdapter passed with a viewType other than 0 or 1 fails this cast with
                // ClassCastException.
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
