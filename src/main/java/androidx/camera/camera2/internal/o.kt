package androidx.camera.camera2.internal

import android.os.Handler
import android.os.Looper
import com.app.pukka.views.fragments.CameraFragment2

/**
 * Runnable that performs one of several deferred actions, selected by [a], on [b] and [c].
 */
class o(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (a) {
            4 -> {
                val fragment = b as CameraFragment2
                val files = c as ArrayList<*>
                // Hand the captured files on after a short delay on the main thread.
                Handler(Looper.getMainLooper()).postDelayed(v(3, fragment, files), 200L)
            }
        }
    }
}
