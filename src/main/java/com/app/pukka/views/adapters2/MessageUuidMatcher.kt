/*
 * Maps an entry whose uuid equals the given message's uuid to that message, and returns other
 * entries unchanged.
 */
package com.app.pukka.views.adapters2

import com.app.pukka.repository.models.Message
import java.util.function.UnaryOperator

class MessageUuidMatcher(private val message: Message) : UnaryOperator<Message> {

    override fun apply(m: Message) = if (m.uuid == message.uuid) {
        message
    } else {
        m
    }

}
