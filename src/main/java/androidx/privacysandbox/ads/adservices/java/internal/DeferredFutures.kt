package androidx.privacysandbox.ads.adservices.java.internal

import androidx.camera.core.n2
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.j0

object DeferredFutures {
    /**
     *  Uses [CallbackToFutureAdapter] to convert a deferred to a listenable future
     */
    @JvmStatic
    fun asListenableFuture(deferred: j0<*>): ListenableFuture<*> {
        // The return type is erased to star, so callers must cast the future's value themselves.
        return CallbackToFutureAdapter.getFuture(n2(1, deferred, "Deferred.asListenableFuture"))
    }
}
