/*
 * Adapts one target object to four callback interfaces, each method casting target to the type it
 * needs, so only the method matching the wrapped object may be called.
 */
package androidx.camera.camera2.internal

import java.util.Objects

//Adopter for calls back from certain classes
class c2(
    val target: Any?,
) : androidx.concurrent.futures.b.c<Any?>, com.google.android.datatransport.runtime.synchronization.b.a<Any?>,
    com.google.android.gms.tasks.h<Any?>, com.google.android.gms.tasks.c<Any?, Any?> {

    override fun f(r: androidx.concurrent.futures.b.a<Any?>?): Any? {
        val session = target as f2
        // Keeps the completer on the session and returns a label that names the session.
        session.r = r
        return "ClosingDeferrableSurfaceFuture[session=$session]"
    }

    override fun c(): Any? {
        return (target as com.google.android.datatransport.runtime.scheduling.persistence.c).i()
    }

    override fun a(response: Any?) {
        (target as Function1<Any?, Any?>).invoke(response)
    }
    override fun then(task: com.google.android.gms.tasks.l<Any?>): Any? {
        val completionSource = target as com.google.android.gms.tasks.m<Any?>
        // When p() is false, k() must return an exception, or requireNonNull throws
        // NullPointerException instead of completing the source.
        if (task.p()) {
            completionSource.d(task.l())
        } else {
            val e = task.k()
            Objects.requireNonNull(e)
            completionSource.c(e)
        }
        return null
    }
}
