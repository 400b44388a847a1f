/*
 * Returns targetMessage for any message with an equal uuid and the input otherwise, so mapping a
 * list swaps every match.
 */
package com.app.pukka.views.adapters2

import com.app.pukka.repository.models.Message
import java.util.function.UnaryOperator

class MessageUuidMatcher2(private val targetMessage: Message) : UnaryOperator<Message> {
    override fun apply(message: Message): Message {
        return if (message.uuid == targetMessage.uuid) {
            targetMessage
        } else {
            message
        }
    }
}
