/*
 * Opens the list of users who liked a group message by passing its likedBy list to the fragment's
 * onSendersLoaded.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.GroupMessageListener
import com.nortemex.views.adapters.GroupMessageAdapter

class LikedByClickListener(val adapter: GroupMessageAdapter, val position: Int, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // All three branches make the same call, so type does not change the result; each cast
        // needs likedBy to be an ArrayList at runtime.
        when (type) {
            0 -> {
                (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }
            1 -> {
                (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }
            else -> {
                (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }
        }
    }
}
