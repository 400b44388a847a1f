/*
 * Handles taps on group message rows by viewType. Type 0 toggles the row's selection while a
 * selection is active, then tells the fragment through onLoadFinished and redraws the list. Every
 * other type hands the message's likedBy list to the fragment's onSendersLoaded.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.ChatCallback
import com.nortemex.views.adapters.GroupMessageAdapter

class MessageClickListener(
    private val adapter: GroupMessageAdapter,
    private val position: Int,
    private val viewType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (viewType) {
            0 -> {
                // Outside selection mode, a type 0 tap does nothing.
                if (adapter.selectedIds.isNotEmpty()) {
                    val isSelected = adapter.messages[position].isSelected
                    val messagesFragment = adapter.messagesFragment
                    if (isSelected) {
                        adapter.messages[position].isSelected = false
                        (messagesFragment as ChatCallback).onLoadFinished()
                    } else {
                        adapter.messages[position].isSelected = true
                        (messagesFragment as ChatCallback).onLoadFinished()
                    }
                    adapter.notifyDataSetChanged()
                }
            }

            else -> {
                // likedBy is cast to ArrayList<SenderId>; if the list is some other List
                // implementation, the cast throws ClassCastException.
                val messagesFragment = adapter.messagesFragment
                (messagesFragment as ChatCallback).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }
        }
    }
}
