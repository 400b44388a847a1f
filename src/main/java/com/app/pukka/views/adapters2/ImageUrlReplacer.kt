/*
 * Maps an entry with an empty _id and a matching imageUrl to the given message, and returns other
 * entries unchanged.
 */
package com.app.pukka.views.adapters2

import com.app.pukka.repository.models.Message
import java.util.function.UnaryOperator

class ImageUrlReplacer(private val message: Message) : UnaryOperator<Message> {

    override fun apply(m: Message) = if (m._id.isEmpty() && m.imageUrl == message.imageUrl) {
        message
    } else {
        m
    }

}
