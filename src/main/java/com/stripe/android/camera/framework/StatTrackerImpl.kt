package com.stripe.android.camera.framework

import com.stripe.android.camera.framework.time.Clock
import com.stripe.android.camera.framework.time.ClockMark
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Records when a task started and passes the task's result to [onComplete].
 */
class StatTrackerImpl(private val onComplete: suspend (ClockMark, String) -> Unit) : StatTracker {
    override val startedAt: ClockMark = Clock.markNow()

    override suspend fun trackResult(result: String) {
        // coroutineScope waits for the launched child, so this returns only after onComplete ends
        // and rethrows its failure.
        coroutineScope {
            launch {
                onComplete(startedAt, result)
            }
        }
    }
}
