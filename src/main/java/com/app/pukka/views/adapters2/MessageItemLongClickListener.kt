/*
 * Handles a long press on a MessageAdapter row: it flags the message at the captured position as
 * selected, tells the fragment through MessageActionCallback.onLoadFinished, rebinds all rows and
 * consumes the event.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.views.interfaces.MessageActionCallback
import com.nortemex.views.adapters.MessageAdapter

class MessageItemLongClickListener(private val adapter: MessageAdapter,private val position: Int):
    View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        adapter.messages[position].isSelected = true
        (adapter.messagesFragment as MessageActionCallback).onLoadFinished()
        adapter.notifyDataSetChanged()
        return true
    }
}
