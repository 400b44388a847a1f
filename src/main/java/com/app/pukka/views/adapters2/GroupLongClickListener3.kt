/*
 * Selects a group message on long press by setting isSelected, calling the fragment's
 * onLoadFinished and refreshing every row. Both type branches run identical steps. Unlike the
 * group branch of AdapterLongClickListener, it does not check isSending.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.views.interfaces.GroupMessageListener
import com.nortemex.views.adapters.GroupMessageAdapter

class GroupLongClickListener3(
    val adapter: GroupMessageAdapter,
    val position: Int,
    val type: Int
) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (type) {
            0 -> {
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                adapter.notifyDataSetChanged()
            }

            else -> {
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                adapter.notifyDataSetChanged()
            }
        }
        // Returning true consumes the long press so no click follows it.
        return true
    }
}
