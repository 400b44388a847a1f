package com.app.pukka.views.interfaces

import com.app.pukka.repository.models.Message

/**
 * What the one-to-one chat screen does for the taps in its message list.
 */
interface MessageListener {
    /** A long press marks or unmarks the message with this id. */
    fun onItemLongClicked(messageId: String, isSelected: Boolean)

    /** The selection changed. */
    fun onLoadFinished()

    /** A message was tapped; hasSelection tells whether messages are being selected. */
    fun onMessageClicked(hasSelection: Boolean)

    /** The message was liked. */
    fun onMessageReceived(message: Message)

    /** The message was opened. */
    fun onMessageSent(message: Message)

    /** The list reached its top and older messages are wanted. */
    fun onRefresh()
}
