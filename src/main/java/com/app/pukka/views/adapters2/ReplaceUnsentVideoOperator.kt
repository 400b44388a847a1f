package com.app.pukka.views.adapters2

import com.app.pukka.repository.models.Message
import java.io.File
import java.util.function.UnaryOperator

// Swaps a local placeholder (no server id yet) whose video file name matches the given message.
class ReplaceUnsentVideoOperator(val message: Message): UnaryOperator<Message> {
    override fun apply(it: Message): Message {
        // Only the placeholder's path is cut to its file name, so "/a/b/clip.mp4" matches only
        // when message.videoUrl is exactly "clip.mp4".
        return if (it._id.isEmpty() && File(it.videoUrl).name == message.videoUrl) {
            message
        } else it
    }
}
