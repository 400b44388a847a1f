package com.app.pukka.views.adapters2

import com.app.pukka.repository.models.Message
import java.util.function.UnaryOperator

// Swaps a local placeholder (no server id yet) with the same image for the given message.
class ReplaceUnsentImageOperator(val message: Message): UnaryOperator<Message> {
    override fun apply(it: Message): Message {
        // Messages that already have a server id are never replaced. The image URL must match
        // exactly.
        return if (it._id.isEmpty() && it.imageUrl == message.imageUrl) {
            message
        } else it
    }
}
