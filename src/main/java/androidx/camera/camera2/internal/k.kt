/*
 * Runs one of eight single-argument tasks chosen by an integer: calling q() on u, cancelling a
 * future, quitting a handler thread, invoking a function, hiding story or filter views, logging a
 * slow messaging intent, or passing on a buffer. Any kind above 6 goes to the buffer branch.
 */
package androidx.camera.camera2.internal

import android.os.HandlerThread
import android.util.Log
import android.view.animation.AlphaAnimation
import android.widget.ProgressBar
import android.widget.TextView
import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.dialgofragments.FilterDialogFragment
import org.otwebrtc.JavaI420Buffer
import java.nio.ByteBuffer

/** Runs the task selected by [kind] on [payload]. */
class k(@JvmField val kind: Int, @JvmField val payload: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() { when(kind) {
        0 -> (payload as u).q()
        1 -> { val future = payload as com.google.common.util.concurrent.a<*>; androidx.camera.core.h1.E; future.cancel(true) }
        // quitSafely lets messages that are already due run before the thread stops.
        2 -> (payload as HandlerThread).quitSafely()
        3 -> (payload as () -> Unit).invoke()
        4 -> { val l = payload as StoriesFragment
            val animation = AlphaAnimation(1.0f, 0.0f); animation.setDuration(1000)
            (l.findCachedView(ViewIds.tvSent) as TextView).startAnimation(animation)
            (l.findCachedView(ViewIds.tvSent) as TextView).setVisibility(8) }
        5 -> { val l = payload as FilterDialogFragment; FilterDialogFragment.DEFAULT_VALUE
            (l.findCachedView(ViewIds.pbBar) as ProgressBar).setVisibility(8) }
        6 -> { val a = payload as com.google.firebase.messaging.i0.a; Log.w("FirebaseMessaging",
                "Service took too long to process intent: ${a.a.getAction()} App may get closed.")
            a.b.d(null) }
        else -> JavaI420Buffer.b(payload as ByteBuffer)
    } }
}
