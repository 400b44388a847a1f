/*
 * Runnable that carries out one of several deferred tasks picked by opcode, casting target and
 * argument to what that branch expects, so a wrong pairing fails with ClassCastException when run.
 * Branches handle camera use cases, drop a camera from a locked set, refresh the filter list, hand
 * work to an executor and forward OpenTok callbacks to static helpers. Opcode 2 and any unlisted
 * value reach the last branch, which reads profiling options once, starts trace sampling for the
 * first transaction and only records timings for later ones.
 */
package androidx.camera.camera2.internal

import android.os.Debug
import android.os.SystemClock
import androidx.camera.core.y2
import com.app.pukka.repository.models.AllFilter
import com.app.pukka.repository.models.FiltersData
import com.app.pukka.views.adapters.FilterAdapter
import com.app.pukka.views.dialgofragments.FilterDialogFragment
import com.opentok.android.Connection
import com.opentok.android.OpentokError
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.SubscriberKit
import androidx.camera.core.u2
import io.sentry.SentryLevel
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

class c0(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
   ) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val camera = target as i0
                val useCases = argument as Collection<u2>
                // The control is read before x runs so that the finally block can still call i()
                // on it when x throws.
                val cameraControl = camera.q
                try {
                    camera.x(useCases)
                } finally {
                    cameraControl.i()
                }
            }
            1 -> {
                val repository = target as androidx.camera.core.impl.u
                val camera = argument as androidx.camera.core.impl.s
                // Removal and the empty check share one lock, so no other thread can add a camera
                // between them; e.a(null) must run before e is cleared because it needs the old
                // reference.
                synchronized(repository.a) {
                    repository.c.remove(camera)
                    if (repository.c.isEmpty()) {
                        repository.e.a(null)
                        repository.e = null
                        repository.d = null
                    }
                }
            }
            3 -> {
                val filtersData = target as FiltersData
                val fragment = argument as FilterDialogFragment
                val allFilters: List<AllFilter>? = filtersData.allFilters
                // A null list leaves the adapter untouched; otherwise its items are replaced
                // wholesale, the selection goes back to the first entry and the whole list is
                // redrawn.
                if (allFilters != null) {
                    val adapter = fragment.filterAdapter.value as FilterAdapter
                    val items = adapter.items
                    items.clear()
                    items.addAll(allFilters)
                    adapter.selectedPosition = 0
                    adapter.notifyDataSetChanged()
                }
            }
            4 -> {
                val api = target as com.giphy.sdk.core.network.api.d
                val completionHandler = argument as com.giphy.sdk.core.network.api.a
                // The completion handler is wrapped in y2 with opcode 4 and run on the executor
                // returned by c().
                api.b_3.c().execute(y2(4, completionHandler))
            }
            5 -> {
                val dai = target as com.google.android.exoplayer2.drm.g.a
                (argument as com.google.android.exoplayer2.drm.g).O(dai.a, dai.b)
            }
            6 -> {
                PublisherKit.d(target as PublisherKit,argument as Array<PublisherKit.PublisherRtcStats>)
            }
            7 -> {
                Session.h(target as Session,argument as Connection)
            }
            8 -> {
                SubscriberKit.d(target as SubscriberKit,argument as OpentokError)
            }
            else -> {
                val profiler = target as io.sentry.android.core.k
                val transaction = argument as io.sentry.d0
                var frameMetricsId: String? = null
                val initialized = profiler.I
                val options = profiler.q
                if (!initialized) {
                    profiler.I = true
                    val profilingTracesDirPath = options.profilingTracesDirPath
                    if (!options.isProfilingEnabled) {
                        options.logger.log(SentryLevel.INFO, "Profiling is disabled in options.")
                    } else if (profilingTracesDirPath == null) {
                        options.logger.log(
                            SentryLevel.WARNING,
                            "Disabling profiling because no profiling traces dir path is defined in options."
                        )
                    } else {
                        val profilingTracesHz = options.profilingTracesHz
                        // A zero or negative rate is rejected before the division; for example 101
                        // Hz gives 1000000 / 101 = 9900 microseconds after integer division.
                        if (profilingTracesHz <= 0) {
                            options.logger.log(
                                SentryLevel.WARNING,
                                "Disabling profiling because trace rate is set to %d",
                                profilingTracesHz
                            )
                        } else {
                            // Sampling interval in microseconds
                            profiler.a = TimeUnit.SECONDS.toMicros(1L).toInt() / profilingTracesHz
                            profiler.c_3 = File(profilingTracesDirPath)
                        }
                    }
                }
                val tracesDir = profiler.c_3
                // Work goes on only when setup assigned a directory and a nonzero interval and the
                // directory is writable; otherwise the transaction is neither counted nor
                // recorded.
                if (tracesDir != null && profiler.a != 0 && tracesDir.canWrite()) {
                    val profiledCount = ++profiler.L
                    val transactionMap = profiler.Q
                    // L counts transactions under profiling, so only the first creates a fresh
                    // trace file, clears the collected data and starts tracing, while later ones
                    // just record their own start times.
                    if (profiledCount == 1) {
                        profiler.b = File(profiler.c_3, "${UUID.randomUUID()}.trace")
                        profiler.v1.clear()
                        profiler.X.clear()
                        profiler.Y.clear()
                        profiler.Z.clear()
                        val frameMetricsListener = io.sentry.android.core.j(profiler)
                        val frameMetricsCollector = profiler.P
                        // The listener is registered under a new random id only when r is set on
                        // the collector; otherwise M is stored as null.
                        if (frameMetricsCollector.r) {
                            frameMetricsId = UUID.randomUUID().toString()
                            frameMetricsCollector.q.put(frameMetricsId, frameMetricsListener)
                            frameMetricsCollector.b()
                        }
                        profiler.M = frameMetricsId
                        // The scheduled task's handle is kept in d, and the start times taken next
                        // are stored on the profiler and reused in this transaction's record.
                        profiler.d = options.executorService.c(androidx.camera.core.c(8, profiler, transaction))
                        profiler.B = SystemClock.elapsedRealtimeNanos()
                        profiler.H = android.os.Process.getElapsedCpuTime()
                        val transactionData = io.sentry.z0(transaction, profiler.B, profiler.H)
                        // Records are keyed by the transaction's n() value as a string, so a
                        // repeated key replaces the earlier record.
                        transactionMap.put(transaction.n().toString(), transactionData)
                        // Samples every a microseconds into the new file, with a trace buffer of
                        // 3000000 bytes.
                        Debug.startMethodTracingSampling(profiler.b.path, 3000000, profiler.a)
                    } else {
                        val transactionData = io.sentry.z0(
                            transaction,
                            SystemClock.elapsedRealtimeNanos(),
                            android.os.Process.getElapsedCpuTime()
                        )
                        transactionMap.put(transaction.n().toString(), transactionData)
                    }
                    options.logger.log(
                        SentryLevel.DEBUG,
                        "Transaction %s (%s) started. Transactions being profiled: %d",
                        transaction.name,
                        transaction.A().a_4.toString(),
                        profiler.L
                    )
                }
            }
        }
    }
}
