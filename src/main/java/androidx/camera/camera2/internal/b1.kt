package androidx.camera.camera2.internal

import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.camera.core.t2
import androidx.camera.core.x2
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.LiveStreamActivity
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

//Call back listener for different classes as per requirement
class b1(
    val target: Any?,
) : androidx.concurrent.futures.b.c<Any?>, com.google.android.gms.tasks.h<Any?>, KeyboardVisibilityEventListener,
    androidx.camera.core.b2.d, io.sentry.b1 {

    override fun f(r: androidx.concurrent.futures.b.a<Any?>?): Any? {
        val session = target as c1
        // This runs under session.a, and the check ensures only one release completer is ever
        // stored. The returned string only labels the future.
        synchronized(session.a) {
            androidx.camera.camera2.internal.compat.quirk.c.t("Release completer expected to be null", session.n == null)
            session.n = r
            return "Release[session=$session]"
        }
    }

    override fun a(response: Any?) {
        (target as Function1<Any?, Any?>).invoke(response)
    }

    override fun b(request: t2) {
        val implementation = target as androidx.camera.view.e
        implementation.a_4 = request.a
        // A new SurfaceView sized to the request's resolution replaces every existing child of
        // b_3.
        implementation.d = SurfaceView(implementation.b_3.context)
        implementation.d.layoutParams =
            FrameLayout.LayoutParams(implementation.a_4.width, implementation.a_4.height)
        implementation.b_3.removeAllViews()
        implementation.b_3.addView(implementation.d)
        implementation.d.holder.addCallback(implementation.e)
        // Posting defers handling the request until the view's queue runs, after the view has been
        // added.
        implementation.d.post(androidx.camera.core.d1(2, implementation, request))
    }

    override fun onVisibilityChanged(isOpen: Boolean) {
        val activity = target as LiveStreamActivity
        try {
            // A 300 px top padding keeps comments clear of the open keyboard. Closing it restores
            // zero padding and posts a follow-up 100 ms later.
            if (isOpen) {
                (activity.findCachedViewById(ViewIds.rvComments) as RecyclerView).setPadding(0, 300, 0, 0)
            } else {
                (activity.findCachedViewById(ViewIds.rvComments) as RecyclerView).setPadding(0, 0, 0, 0)
                val looper = Looper.myLooper()
                // myLooper() is null on a thread without a looper. The resulting exception is
                // caught below and printed, not rethrown.
                Handler(looper!!).postDelayed(x2(2, activity), 100L)
            }
        } catch (e: Exception) {
            println(e)
        }
    }

    override fun d(scope: io.sentry.a1) {
        val observer = target as io.sentry.j2
        // The scope is cleared only if b is still this observer, and scope.n is held so the check
        // and clear stay atomic.
        synchronized(scope.n) {
            if (scope.b === observer) {
                scope.a()
            }
        }
    }
}
