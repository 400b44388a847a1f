package com.app.pukka.views.interfaces

import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.SenderId

/**
 * The group chat screen's side of the gestures on a message row.
 */
interface GroupMessageListener {
    /** The selection changed. */
    fun onLoadFinished()

    /** The message was liked. */
    fun onMessageReceived(message: Message)

    /** The message was opened. */
    fun onMessageSent(message: Message)

    /** The sender with this id was tapped. */
    fun onNotice(userId: String)

    /** The users who liked a message are to be shown. */
    fun onSendersLoaded(senders: ArrayList<SenderId>)
}
