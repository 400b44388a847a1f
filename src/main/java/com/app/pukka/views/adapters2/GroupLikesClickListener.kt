/*
 * Sends the tapped group message's likedBy list to the fragment's onSendersLoaded. Both branches
 * of the when do the same thing, so type has no effect on the outcome. The list is cast to
 * ArrayList<SenderId>, and the fragment must implement GroupMessageListener.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.GroupMessageListener
import com.nortemex.views.adapters.GroupMessageAdapter

class GroupLikesClickListener(
    val adapter: GroupMessageAdapter,
    val position: Int,
    val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }

            else -> {
                (adapter.messagesFragment as GroupMessageListener).onSendersLoaded(adapter.messages[position].likedBy as ArrayList<SenderId>)
            }
        }
    }
}
