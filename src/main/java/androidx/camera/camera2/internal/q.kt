/*
 * Runs one deferred action chosen by a_4, treating b and c as that action's inputs. Case 1 calls a
 * stored callable on the thread running this Runnable and hands its result or failure to the
 * task's executor. Cases 0 and 2 to 6 pass c on to a method reached from b, or to a static method
 * that takes b. Every other value of a_4, including negative ones, registers per-frame metrics
 * collection for an activity window on a shared background thread. Each cast throws
 * ClassCastException if b or c has a different type.
 */
package androidx.camera.camera2.internal

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.SparseIntArray
import androidx.core.app.FrameMetricsAggregator
import com.app.pukka.views.Stories.StoryRunnable
import com.opentok.android.OpentokError
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.SubscriberKit
import com.stripe.android.stripecardscan.cardscan.CardScanFragment
import java.io.InterruptedIOException
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException

/**
 * Runnable that performs one of several deferred actions, selected by [a_4], on [b] and [c].
 */
class q(@JvmField val a_4: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (a_4) {
            0 -> (b as androidx.camera.core.impl.f).c(c as androidx.camera.core.impl.h?)
            1 -> {
                val task = b as com.giphy.sdk.core.threading.a<*>
                val handler = c as com.giphy.sdk.core.network.api.a<*>?
                val executor = task.c
                try {
                    // The callable runs on whichever thread runs this Runnable; only the delivery
                    // of its outcome goes through the executor.
                    val result = task.a.call()
                    // A result computed after an interrupt is dropped: the InterruptedException
                    // thrown here is caught below, so nothing is sent to the executor.
                    if (Thread.currentThread().isInterrupted) {
                        throw InterruptedException()
                    }
                    executor.execute(StoryRunnable(1, handler, result))
                } catch (e: ExecutionException) {
                    Log.e(
                        com.giphy.sdk.core.threading.a::class.java.name,
                        "Unable to perform async task, cancelling\u2026",
                        e
                    )
                    // Only this failure is logged before being handed on; any other Throwable goes
                    // to the same s(5, ...) runnable with no log entry.
                    executor.execute(s(5, handler, e))
                } catch (e: InterruptedIOException) {
                    // The task was interrupted; nothing is delivered.
                } catch (e: InterruptedException) {
                    // The task was interrupted; nothing is delivered.
                } catch (e: Throwable) {
                    executor.execute(s(5, handler, e))
                }
            }
            2 -> {
                val dispatcher = b as com.google.android.exoplayer2.video.u.a
                val counters = c as com.google.android.exoplayer2.decoder.d?
                dispatcher.b.M(counters)
            }
            3 -> PublisherKit.r(b as PublisherKit?, c as Stream?)
            4 -> Session.k(b as Session?, c as OpentokError?)
            5 -> SubscriberKit.p(b as SubscriberKit?, c as SubscriberKit.SubscriberAudioStats?)
            6 -> CardScanFragment.h0(b as CardScanFragment?, c as Function0<Unit>?)
            else -> {
                val tracker = b as io.sentry.android.core.b
                val activity = c as Activity
                val metrics = tracker.a.a_4
                // The shared handler thread is created on first use.
                if (FrameMetricsAggregator.a.e == null) {
                    FrameMetricsAggregator.a.e = HandlerThread("FrameMetricsAggregator").apply { start() }
                    FrameMetricsAggregator.a.f = Handler(FrameMetricsAggregator.a.e.looper)
                }
                // Allocates a SparseIntArray for each index 0 to 8 whose bit is set in metrics.a_4
                // and that has no array yet, e.g. a_4 = 3 fills indices 0 and 1; metrics.b must
                // hold at least nine slots.
                for (i in 0..8) {
                    val metricArrays = metrics.b
                    if (metricArrays[i] == null && (metrics.a_4 and (1 shl i)) != 0) {
                        metricArrays[i] = SparseIntArray()
                    }
                }
                val window = activity.window
                val handler = FrameMetricsAggregator.a.f
                // Passing the shared handler makes the window deliver frame metrics on the
                // background thread rather than on the main thread.
                window.addOnFrameMetricsAvailableListener(metrics.d, handler)
                // The activity is held weakly, so this list alone does not keep it from being
                // garbage collected.
                metrics.c.add(WeakReference(activity))
            }
        }
    }
}
