package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.GroupMessageListener

class LikedByClickListener(val adapter: GroupMessageAdapter, val position: Int, val type: Int) : View.OnClickListener {

    /**
     * Every type ends in the same call that opens the list of users who liked the message. The
     * type does not change the outcome.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (adapter.mMessagesFragment as GroupMessageListener).onSendersLoaded(adapter.mList[position].likedBy as ArrayList<SenderId>)
            }
            1 -> {
                (adapter.mMessagesFragment as GroupMessageListener).onSendersLoaded(adapter.mList[position].likedBy as ArrayList<SenderId>)
            }
            else -> {
                (adapter.mMessagesFragment as GroupMessageListener).onSendersLoaded(adapter.mList[position].likedBy as ArrayList<SenderId>)
            }
        }
    }
}
