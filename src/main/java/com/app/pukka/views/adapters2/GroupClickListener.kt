package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.GroupMessageListener

class GroupClickListener(val adapter: GroupMessageAdapter, val position: Int, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Type 1 and the default type open the likers list. Type 0 toggles selection while one
        // exists and otherwise opens the message. Unlike SelectionClickListener, it does not skip
        // messages still sending.
        when (type) {
            1 -> {
                    (adapter.mMessagesFragment as GroupMessageListener).onSendersLoaded(adapter.mList[position].likedBy as ArrayList<SenderId>)
            }
            0 -> {
                val isEnabled = adapter.selectedIds.isNotEmpty()
                if (isEnabled) {
                    if (adapter.mList[position].isSelected) {
                        adapter.mList[position].isSelected = false
                        (adapter.mMessagesFragment as GroupMessageListener).onLoadFinished()
                    } else {
                        adapter.mList[position].isSelected = true
                        (adapter.mMessagesFragment as GroupMessageListener).onLoadFinished()
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    (adapter.mMessagesFragment as GroupMessageListener).onMessageSent(adapter.mList[position])
                }
            }
            else -> {
                (adapter.mMessagesFragment as GroupMessageListener).onSendersLoaded(adapter.mList[position].likedBy as ArrayList<SenderId>)
            }
        }
    }
}
