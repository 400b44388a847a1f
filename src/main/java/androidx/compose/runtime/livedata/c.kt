package androidx.compose.runtime.livedata

import androidx.compose.runtime.i0
import androidx.compose.runtime.j0
import androidx.compose.runtime.z0
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Effect body that observes [a] with the owner [b] and writes every value into [c].
 * The returned [i0] removes the observer again.
 */
class c(
    liveData: androidx.lifecycle.j0<Any>,
    owner: LifecycleOwner,
    state: z0<Any?>
) : Function1<j0, i0> {
    val a: LiveData<Any> = liveData
    val b: LifecycleOwner = owner
    val c: z0<Any?> = state

    override fun invoke(scope: j0): i0 {
        // Kind 0 copies each value into the state unchanged.
        val observer = androidx.compose.runtime.livedata.a(0, c)
        // LiveData ignores this call when the owner is already destroyed.
        a.observe(b, observer)
        // Disposing the returned object detaches the observer before the owner ends.
        return androidx.compose.runtime.livedata.b(a, observer)
    }
}
