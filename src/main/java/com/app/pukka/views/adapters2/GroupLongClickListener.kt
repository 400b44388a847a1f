/*
 * A long press on a group message row marks the message selected unless it is still sending, calls
 * onLoadFinished on a fragment that must implement GroupMessageListener, and rebinds all rows.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.views.interfaces.GroupMessageListener
import com.nortemex.views.adapters.GroupMessageAdapter

class GroupLongClickListener(private val adapter: GroupMessageAdapter, private val position: Int) : View.OnLongClickListener{
    override fun onLongClick(p0: View?): Boolean {
        if (!adapter.messages[position].isSending) {
            adapter.messages[position].isSelected = true
            (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
            adapter.notifyDataSetChanged()
        }
        return true
    }
}
