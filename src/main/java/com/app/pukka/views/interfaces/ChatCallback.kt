package com.app.pukka.views.interfaces

import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.SenderId

/**
 * What the group chat screen does for the taps in its message list.
 */
interface ChatCallback {
    /** The selection changed. */
    fun onLoadFinished()

    /** The message was liked. */
    fun onMessageReceived(message: Message)

    /** The message was opened. */
    fun onMessageSent(message: Message)

    /** The sender with this id was tapped. */
    fun onNotice(userId: String)

    /** The list reached its top and older messages are wanted. */
    fun onRefresh()

    /** The users who liked a message are to be shown. */
    fun onSendersLoaded(senders: ArrayList<SenderId>)
}
