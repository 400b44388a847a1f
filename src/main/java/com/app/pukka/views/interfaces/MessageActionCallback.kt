package com.app.pukka.views.interfaces

import com.app.pukka.repository.models.Message

/**
 * The chat screen's side of the gestures on a message row.
 */
interface MessageActionCallback {
    /** The selection changed. */
    fun onLoadFinished()

    /** The message was liked. */
    fun onMessageReceived(message: Message)

    /** The message was opened. */
    fun onMessageSent(message: Message)
}
