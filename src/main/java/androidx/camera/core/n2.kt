/*
 * Implements three callback interfaces in one object, and only f reads opcode. d forwards either
 * the exception or the result to the task source. f hands the completer to an AtomicReference or
 * to a deferred. then removes a key from the registry's map under the registry's lock and returns
 * the task unchanged.
 */
package androidx.camera.core

import java.util.concurrent.atomic.AtomicReference

// Shared listener for several call sites; the behaviour of f is selected by opcode.
public class n2(val opcode: Int, val target: Any?, val argument: Any?) : androidx.concurrent.futures.b.c<Any?>, com.google.android.datatransport.h, com.google.android.gms.tasks.c<Any?, Any?> {
    override fun d(exception: Exception?) {
        val source = target as com.google.android.gms.tasks.m<Any?>
        val result = argument as com.google.firebase.crashlytics.internal.common.y?
        if (exception != null) {
            source.c(exception)
        } else {
            source.d(result)
        }
    }

    override fun f(completer: androidx.concurrent.futures.b.a<Any?>): Any? {
        return when (opcode) {
            // Opcode 0 stores the completer in the reference and returns a label built from the
            // argument. For example, "upload" gives "upload-cancellation", and a null argument
            // gives "null-cancellation".
            0 -> {
                val atomicReference = target as AtomicReference<Any?>
                val str = argument as String?
                atomicReference.set(completer)
                "$str-cancellation"
            }
            else -> {
                // Any other opcode registers, through E, an adapter that holds the completer and
                // the deferred, then returns the argument as it is.
                val deferred = target as kotlinx.coroutines.i0<*>
                deferred.E(androidx.privacysandbox.ads.adservices.java.internal.a(completer, deferred))
                argument
            }
        }
    }

    override fun then(task: com.google.android.gms.tasks.l<Any?>): Any? {
        val registry = target as com.google.firebase.messaging.v
        val str = argument as String
        // The removal holds the registry's monitor, and returning the same task lets the chain
        // continue with it.
        synchronized(registry) {
            registry.b.remove(str)
        }
        return task
    }
}
