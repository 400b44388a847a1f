/*
 * Runs one deferred callback, chosen by the opcode given at construction. run casts target and
 * argument to the types that branch expects and hands the argument on, so each instance serves one
 * call site. Opcodes 0 through 8 each have their own branch, and any other value goes to
 * Session.l. If the target or argument type does not match what the opcode expects, run throws
 * ClassCastException, so whoever creates an instance must pass matching opcode, target and
 * argument.
 */
package androidx.camera.core

import android.app.job.JobParameters
import android.app.job.JobService
import android.net.Uri
import android.util.Log
import android.util.Size
import android.view.Surface
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.opentok.android.Session
import com.opentok.android.Stream

// Runs one of several small callbacks, selected by opcode.
public class d1(val opcode: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            // Opcode 0 passes a p1 to the callback's val$d through a. The p1 is built from a
            // message that includes the capture's string form, e.g. "Not bound to a valid Camera
            // [capture text]", and its second argument is null.
            0 -> {
                val capture = target as h1
                val callback = argument as h1.m
                (callback as `h1$c`).`val$d`.a(p1("Not bound to a valid Camera [$capture]", null))
            }
            // Opcode 1 passes the URI, which may be null, through h1.p before handing the result
            // to the saver's g callback.
            1 -> {
                val saver = target as u1
                val uri = argument as Uri?
                val savedUri = h1.p(uri)
                (saver.g as `h1$b`).`val$a`.b(savedUri)
            }
            2 -> {
                val view = target as androidx.camera.view.e
                val surfaceRequest = argument as t2
                val callback = view.e
                // a() runs before the new request and its size are stored, so anything it reads
                // still refers to the previous request.
                callback.a()
                callback.b = surfaceRequest
                val size: Size = surfaceRequest.a
                callback.a_4 = size
                // When b() returns false, the SurfaceView holder is resized to the requested size,
                // and the log line records that the code is waiting for a new Surface.
                if (!callback.b()) {
                    Log.d("SurfaceViewImpl", "Wait for new Surface creation.")
                    callback.`this$0`.d.getHolder().setFixedSize(size.width, size.height)
                }
            }
            3 -> {
                val str = target as String?
                val violation = argument as androidx.fragment.app.strictmode.l
                Log.e("FragmentStrictMode", kotlin.jvm.internal.l.l(str, "Policy violation with PENALTY_DEATH in "), violation)
                // The violation is logged with its stack and then thrown, so the runnable ends by
                // throwing on whatever thread runs it.
                throw violation
            }
            4 -> {
                val service: JobService = target as JobInfoSchedulerService
                val params = argument as JobParameters?
                service.jobFinished(params, false)
            }
            5 -> {
                val dispatcher = target as com.google.android.exoplayer2.drm.g.a
                (argument as com.google.android.exoplayer2.drm.g).q(dispatcher.a, dispatcher.b)
            }
            6 -> {
                val callback = target as com.google.android.exoplayer2.mediacodec.e
                val task = argument as Runnable
                // k is a pending count guarded by lock a, and l short-circuits everything. For
                // example, k of 1 becomes 0 and the task runs, while k of 0 becomes -1 and an
                // error is recorded instead.
                synchronized(callback.a) {
                    if (!callback.l) {
                        callback.k--
                        val pending = callback.k
                        if (pending <= 0) {
                            if (pending < 0) {
                                // The nested synchronized on the same lock a is reentrant on the
                                // JVM, so it does not block.
                                val error = IllegalStateException()
                                synchronized(callback.a) {
                                    callback.m = error
                                }
                            } else {
                                callback.a()
                                try {
                                    task.run()
                                } catch (e: IllegalStateException) {
                                    synchronized(callback.a) {
                                        callback.m = e
                                    }
                                } catch (e2: Exception) {
                                    val wrapped = IllegalStateException(e2)
                                    synchronized(callback.a) {
                                        callback.m = wrapped
                                    }
                                }
                            }
                        }
                    }
                }
            }
            7 -> {
                val dispatcher = target as com.google.android.exoplayer2.video.u.a
                val surface = argument as Surface?
                dispatcher.b.l(surface)
            }
            8 -> {
                val entry = target as Map.Entry<*, *>
                val event = argument as com.google.firebase.events.a<Any?>?
                (entry.key as com.google.firebase.events.b<Any?>).a(event)
            }
            else -> Session.l(target as Session, argument as Stream?)
        }
    }
}
