package androidx.camera.camera2.internal

import android.app.Activity
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import androidx.camera.core.`h1$c`
import com.app.pukka.R
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.fragments.CameraFragment2
import com.app.pukka.views.fragments.MediaSelectionFragment
import com.giphy.sdk.analytics.models.Session
import com.opentok.android.Stream
import org.otwebrtc.EglRenderer

/**
 * Runnable that performs one of several deferred actions, selected by [a_4], on [b_3] and [c].
 */
class v(@JvmField val a_4: Int, @JvmField val b_3: Any?, @JvmField val c: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (a_4) {
            0 -> {
                val callback = b_3 as u.b
                val result = c as TotalCaptureResult?
                val completed = HashSet<u.c>()
                val listeners = callback.a as HashSet<u.c>
                for (listener in listeners) {
                    if (listener.a(result)) {
                        completed.add(listener)
                    }
                }
                if (completed.isNotEmpty()) {
                    listeners.removeAll(completed)
                }
            }
            1 -> {
                val cameraX = b_3 as androidx.camera.core.z
                val completer = c as androidx.concurrent.futures.b.a<Void>?
                val future: com.google.common.util.concurrent.a<Void> = synchronized(cameraX.b_3) {
                    cameraX.e.removeCallbacksAndMessages("retry_token")
                    when (cameraX.k) {
                        androidx.camera.core.z.b.UNINITIALIZED -> {
                            cameraX.k = androidx.camera.core.z.b.SHUTDOWN
                            androidx.camera.core.impl.utils.futures.f.d(null)
                        }
                        androidx.camera.core.z.b.INITIALIZING ->
                            throw IllegalStateException("CameraX could not be shutdown when it is initializing.")
                        androidx.camera.core.z.b.INITIALIZED -> {
                            cameraX.k = androidx.camera.core.z.b.SHUTDOWN
                            cameraX.l = androidx.concurrent.futures.b.a(androidx.camera.core.t(cameraX))
                            cameraX.l
                        }
                        else -> cameraX.l
                    }
                }
                androidx.camera.core.impl.utils.futures.f.f(true, future, completer, w0.x())
            }
            2 -> {
                val request = b_3 as androidx.camera.core.h1.j
                val image = c as androidx.camera.core.r1
                val callback = request.e as `h1$c`
                callback.`this$0`.n.execute(
                    androidx.camera.core.u1(
                        image,
                        callback.`val$a`,
                        image.h0().b(),
                        callback.`val$b`,
                        callback.`val$c`
                    )
                )
            }
            3 -> {
                val fragment = b_3 as CameraFragment2
                val files = c as ArrayList<String>
                val activity = fragment.activity as BaseAppCompactActivity
                val from = fragment.extraKey
                // Open the media selection screen with the captured files.
                val mediaFragment = MediaSelectionFragment()
                val bundle = Bundle()
                bundle.putStringArrayList("image", files)
                bundle.putString("from", from)
                mediaFragment.arguments = bundle
                ActivityHelpers.showFragment(
                    activity, null, R.id.flMainContainerMain, mediaFragment,
                    R.animator.slide_right_in, R.animator.slide_right_out, false, 1897
                )
                fragment.e0(false, false)
            }
            4 -> {
                val sessionsCache = b_3 as com.giphy.sdk.analytics.batching.c
                val session = c as Session
                val sessions = sessionsCache.e
                if (!sessions.contains(session)) {
                    sessions.addFirst(session)
                    // Keep at most 10 sessions, dropping the oldest.
                    while (sessionsCache.e.size > 10) {
                        sessionsCache.e.removeLast()
                    }
                    sessionsCache.a()
                }
            }
            5 -> {
                val handler = b_3 as com.giphy.sdk.core.network.api.a<*>?
                val error = c as Throwable
                handler?.a(null, error)
            }
            6 -> com.opentok.android.Session.n(b_3 as com.opentok.android.Session?, c as Stream?)
            7 -> {
                val tracker = b_3 as io.sentry.android.core.b
                val activity = c as Activity
                val metrics = tracker.a.a_4
                val activities = metrics.c
                val iterator = activities.iterator()
                while (iterator.hasNext()) {
                    val reference = iterator.next()
                    if (reference.get() === activity) {
                        activities.remove(reference)
                        break
                    }
                }
                activity.window.removeOnFrameMetricsAvailableListener(metrics.d)
            }
            else -> EglRenderer.g(b_3 as EglRenderer?, c as Runnable?)
        }
    }
}
