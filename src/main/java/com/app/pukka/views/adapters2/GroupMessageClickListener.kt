/*
 * Routes a tap on a group message row by viewType. With 0 the tap toggles selection or calls
 * onMessageSent, with 1 the message's likedBy list goes to onSendersLoaded, and any other value
 * passes the sender's _id to onNotice. Every path reads the message at the fixed position from the
 * adapter's messages and reports to messagesFragment, which must be a ChatCallback.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.ChatCallback
import com.nortemex.views.adapters.GroupMessageAdapter

// viewType selects between toggling selection, showing likes and opening the sender
class GroupMessageClickListener(
    val adapter: GroupMessageAdapter,
    val position: Int,
    val viewType: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {

        when (viewType) {
            0 -> {
                val thisAdapter = adapter
                val selectedMessages = thisAdapter.selectedIds
                // A tap toggles isSelected only while selectedIds is non-empty. With nothing
                // selected it calls onMessageSent instead, so a tap alone never starts a
                // selection.
                val hasSelection = selectedMessages.isNotEmpty()
                val messages = thisAdapter.messages
                val fragment = thisAdapter.messagesFragment

                if (hasSelection) {
                    if (messages[position].isSelected) {
                        messages[position].isSelected = false
                        (fragment as ChatCallback).onLoadFinished()
                    } else {
                        messages[position].isSelected = true
                        (fragment as ChatCallback).onLoadFinished()
                    }
                    thisAdapter.notifyDataSetChanged()
                } else {
                    (fragment as ChatCallback).onMessageSent(messages[position])
                }
            }

            1 -> {
                val fragment = adapter.messagesFragment as ChatCallback

                // The cast to ArrayList throws ClassCastException for any other list class. The
                // SenderId element type is not checked at runtime.
                fragment.onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }

            else -> {
                val fragment = adapter.messagesFragment as ChatCallback

                fragment.onNotice(adapter.messages[position].senderId._id)
            }
        }

    }
}
