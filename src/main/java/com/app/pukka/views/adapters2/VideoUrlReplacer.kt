/*
 * Maps an entry with an empty _id to the given message when its videoUrl's file name, such as
 * clip.mp4 from /x/clip.mp4, equals message.videoUrl.
 */
package com.app.pukka.views.adapters2

import com.app.pukka.repository.models.Message
import java.io.File
import java.util.function.UnaryOperator

class VideoUrlReplacer(private val message: Message) : UnaryOperator<Message> {

    override fun apply(m: Message) = if (m._id.isEmpty() && File(m.videoUrl).name == message.videoUrl) {
        message
    } else {
        m
    }

}
