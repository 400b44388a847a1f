package androidx.camera.camera2.internal

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.camera.core.impl.e0
import androidx.camera.core.u2
import com.app.pukka.views.fragments.CameraFragment2
import com.opentok.android.PublisherKit
import com.opentok.android.Stream
import com.opentok.android.SubscriberKit

/**
 * Runnable that performs one of several deferred actions, selected by [a], on [b] and [c].
 */
class o(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (a) {
            0 -> {
                val control = b as u
                val completer = c as androidx.concurrent.futures.b.a<Void>?
                control.i.g(completer)
            }
            1 -> {
                val camera = b as i0
                val useCase = c as u2
                camera.n("Use case $useCase RESET", null)
                camera.a_4.d(useCase.f() + useCase.hashCode(), useCase.k)
                camera.v()
                camera.y()
                if (camera.d_3 == i0.e.OPENED) {
                    camera.s()
                }
            }
            2 -> {
                val session = b as b2
                val closedSession = c as x1?
                val repository = session.b_3
                synchronized(repository.b) {
                    repository.c.remove(session)
                    repository.d.remove(session)
                }
                session.f_3.k(closedSession)
            }
            3 -> {
                val surface = b as e0
                val stackTrace = c as String?
                try {
                    surface.e.get()
                    surface.f(e0.g.decrementAndGet(), e0.f_3.get(), "Surface terminated")
                } catch (e: Exception) {
                    Log.e(
                        "DeferrableSurface",
                        "Unexpected surface termination for $surface\nStack Trace:\n$stackTrace",
                        null
                    )
                    throw IllegalArgumentException("DeferrableSurface terminated with unexpected exception.", e)
                }
            }
            4 -> {
                val fragment = b as CameraFragment2
                val files = c as ArrayList<*>
                // Hand the captured files on after a short delay on the main thread.
                Handler(Looper.getMainLooper()).postDelayed(v(3, fragment, files), 200L)
            }
            5 -> PublisherKit.n(b as PublisherKit?, c as Stream?)
            else -> SubscriberKit.B(b as SubscriberKit?, c as String?)
        }
    }
}
