/*
 * Handles a long press on a message row by marking the message at the position fixed at
 * construction as selected, calling onLoadFinished on the adapter's messagesFragment and redrawing
 * the list. With viewType 0 the adapter is a GroupMessageAdapter and its messagesFragment a
 * ChatCallback; any other value uses a MessageAdapter and a MessageActionCallback.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.interfaces.MessageActionCallback
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

// Long press selects the message; viewType tells which adapter this belongs to
class GroupLongClickListener2(
    val adapter: RecyclerView.Adapter<*>,
    val position: Int,
    val viewType: Int
) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (viewType) {
            0 -> {
                // The cast throws ClassCastException if the adapter does not match viewType, so
                // callers must pass them as a pair.
                val thisAdapter = adapter as GroupMessageAdapter
                thisAdapter.messages[position].isSelected = true
                val fragment = thisAdapter.messagesFragment as ChatCallback
                fragment.onLoadFinished()
                // This redraws every row so the new selection shows, and returning true consumes
                // the long press.
                thisAdapter.notifyDataSetChanged()

                return true
            }
            else -> {
                val thisAdapter = adapter as MessageAdapter
                thisAdapter.messages[position].isSelected = true
                val fragment = thisAdapter.messagesFragment as MessageActionCallback
                fragment.onLoadFinished()
                thisAdapter.notifyDataSetChanged()

                return true
            }
        }
    }
}
