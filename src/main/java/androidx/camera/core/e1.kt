package androidx.camera.core

import android.content.Intent
import com.shawnlin.numberpicker.NumberPicker
import com.stripe.android.googlepaylauncher.DefaultGooglePayRepository

// Shared listener for several call sites; the behaviour of onComplete is selected by opcode.
public class e1(val opcode: Int, val target: Any?, val argument: Any?) : androidx.concurrent.futures.b.c<Any?>, NumberPicker.d, com.google.android.gms.tasks.f<Any?> {

    /**
     * The picker value is 1-based. With value 3 and a list of [10, 20, 30], "30" is stored. A
     * value beyond the list size throws IndexOutOfBoundsException.
     */
    override fun a(picker: NumberPicker) {
        val res = target as kotlin.jvm.internal.b0<String>
        val dataList = argument as ArrayList<*>
        res.a = (dataList[picker.value - 1] as Number).toInt().toString()
    }

    override fun f(completer: androidx.concurrent.futures.b.a<Any?>): Any {
        val capture = target as h1
        val request = argument as h1.j
        capture.z.f(f1(0, completer), androidx.camera.camera2.internal.w0.O())
        val application = h1.q()
        synchronized(capture.q) {
            // q is filled from y() only once, while it is empty, under its own lock.
            if (capture.q.get() == null) {
                capture.q.set(capture.y())
            }
        }
        val future: com.google.common.util.concurrent.a<*>
        // The pre-check future is used when p is set or y() is 0. Otherwise the chain starts from
        // an already-completed null future.
        if (capture.p || capture.y() == 0) {
            val preCheck = j1()
            future = capture.l.d(preCheck, 0L, null)
        } else {
            future = androidx.camera.core.impl.utils.futures.f.d(null)
        }
        // Order matters: s0, then t0, then the transform, then r0, all on executor t.
        val chain = androidx.camera.core.impl.utils.futures.d.b(
                androidx.camera.core.impl.utils.futures.f.g(
                        androidx.camera.core.impl.utils.futures.d.b(future)
                                .d(s0(capture, application), capture.t).d(t0(capture, application), capture.t),
                        androidx.appcompat.view.menu.s(), capture.t))
                .d(r0(capture, request), capture.t)
        androidx.camera.core.impl.utils.futures.f.a(chain, i1(capture, application, completer), capture.t)
        val cancelTask = androidx.camera.camera2.internal.k(1, chain)
        val executor = androidx.camera.camera2.internal.w0.x()
        val cancellationFuture = completer.c
        // cancelTask is attached only when completer.c exists; otherwise nothing is registered.
        if (cancellationFuture != null) {
            cancellationFuture.a(cancelTask, executor)
        }
        // The returned string serves as the completer's label.
        return "takePictureInternal"
    }

    /**
     * Only opcode 2 handles the intent; every other opcode goes to the repository.
     */
    override fun onComplete(task: com.google.android.gms.tasks.l<Any?>) {
        when (opcode) {
            2 -> {
                val service = target as com.google.firebase.messaging.h
                val intent = argument as Intent?
                service.a(intent)
            }
            else -> {
                DefaultGooglePayRepository.a(target as DefaultGooglePayRepository, argument as kotlinx.coroutines.flow.i0<*>, task)
            }
        }
    }
}
