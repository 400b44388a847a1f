package com.app.pukka.VideoTrimmer.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the trimmer's slow work (thumbnails, cutting) off the main thread.
 */
object BackgroundTasks {

    private val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * One unit of background work.
     */
    abstract class BackgroundTask : Runnable

    @JvmStatic
    fun execute(task: BackgroundTask) {
        executor.execute(task)
    }
}
