package androidx.compose.runtime.livedata

import androidx.compose.runtime.i0
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * This class serves as a [i0] and removes the observer when the composable
 * is removed from the compose tree.
 */
class b(
    data: LiveData<Any>,
    observer: a
) : i0 {
    val a: LiveData<Any> = data
    val b: Observer<Any?> = observer

    /**
     * Removes only this observer. Other observers of the same LiveData stay attached.
     */
    override fun dispose() {
        a.removeObserver(b)
    }
}
