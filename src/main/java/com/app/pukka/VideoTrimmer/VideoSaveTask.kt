/*
 * Cuts the video file to the trimmer's destination path on a background thread. It uses the
 * selection's start and end in milliseconds and reports through the trimmer's listener.
 */
package com.app.pukka.VideoTrimmer

import com.app.pukka.VideoTrimmer.utils.BackgroundTasks
import com.app.pukka.VideoTrimmer.utils.VideoCutter
import java.io.File

class VideoSaveTask(private val file: File, val trimmer: K4LVideoTrimmer) : BackgroundTasks.BackgroundTask() {
    override fun run() {
        try {
            VideoCutter.trim(
                file,
                trimmer.getDestinationPath()!!,
                trimmer.startPosition.toLong(),
                trimmer.endPosition.toLong(),
                trimmer.trimVideoListener!!
            )
        } catch (e: Throwable) {
            // Any failure, including a null path or listener, is passed to the default uncaught
            // exception handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e)
        }
    }
}
