package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.views.interfaces.GroupMessageListener

class SelectionClickListener(val adapter: GroupMessageAdapter, val position: Int, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Type 0 ignores messages still sending, and with no selection it passes the tap on as an
        // open. Other types toggle any message, even one still sending, and do nothing when no
        // selection exists.
        when (type) {
            0 -> {
                // An empty selectedIds means selection mode is off.
                if (adapter.selectedIds.isNotEmpty()) {
                    if (!adapter.mList[position].isSending) {
                        if (adapter.mList[position].isSelected) {
                            adapter.mList[position].isSelected = false
                            (adapter.mMessagesFragment as GroupMessageListener).onLoadFinished()
                        } else {
                            adapter.mList[position].isSelected = true
                            (adapter.mMessagesFragment as GroupMessageListener).onLoadFinished()
                        }
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    (adapter.mMessagesFragment as GroupMessageListener).onMessageSent(adapter.mList[position])
                }
            }
             else -> {
                if (adapter.selectedIds.isNotEmpty()) {
                    if (adapter.mList[position].isSelected) {
                        adapter.mList[position].isSelected = false
                        (adapter.mMessagesFragment as GroupMessageListener).onLoadFinished()
                    } else {
                        adapter.mList[position].isSelected = true
                        (adapter.mMessagesFragment as GroupMessageListener).onLoadFinished()
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
