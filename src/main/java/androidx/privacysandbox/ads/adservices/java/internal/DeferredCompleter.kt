/*
 * Completion callback that settles a CallbackToFutureAdapter future: a CancellationException
 * cancels it, any other throwable fails it, and a null throwable sets its value from deferred.i().
 */
package androidx.privacysandbox.ads.adservices.java.internal

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.i0

class DeferredCompleter<T>(
    @JvmField val completer: CallbackToFutureAdapter.Completer<T>,
    @JvmField val deferred: i0<T>
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            // Cancellation is tested first, so it reaches the future as a cancel rather than as an
            // exception.
            if (throwable is CancellationException) {
                completer.setCancelled()
            } else {
                completer.setException(throwable)
            }
        } else {
            completer.set(deferred.i())
        }
    }
}
