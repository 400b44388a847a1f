package androidx.camera.core

import android.content.Context
import android.content.Intent
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.activities.MainActivity
import com.app.pukka.views.activities.SplashActivity
import com.app.pukka.views.fragments.SideNavigationFragment
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import org.otwebrtc.SurfaceTextureHelper
import java.util.concurrent.Executor

/**
 * kind selects the action and the matching payload type. Any kind above 9 falls to the last
 * branch, and a payload of the wrong type throws ClassCastException.
 */
class b1(val kind: Int, val payload: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val closeable = payload as j2
                // Under lock a, the flag is set and d.d() is called. close runs now only if the b
                // count is zero.
                synchronized(closeable.a) {
                    closeable.c = true
                    closeable.d.d()
                    if (closeable.b == 0) {
                        closeable.close()
                    }
                }
            }

            // The executor runs each task on the calling thread.
            1 -> androidx.profileinstaller.d.a(
                payload as Context,
                Executor { obj: Runnable -> obj.run() },
                androidx.profileinstaller.d.a,
                false
            )
            2 -> {
                val activity = payload as LiveStreamActivity
                val viewModel = activity.liveStreamViewModel
                val sessionId = activity.streamId
                viewModel.addParticipants(sessionId)
            }

            3 -> {
                val activity = payload as SplashActivity
                // A missing preference counts as logged out. Both branches finish the splash
                // screen, so it is not left on the back stack.
                if (activity.preferences.sharedPreferences.getBoolean("isLogined", false)) {
                    val bundle = Intent(activity, HomeActivity::class.java)
                    bundle.putExtra("FROM", 1)
                    activity.startActivity(bundle)
                    activity.finish()
                } else {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
            }

            4 -> {
                (payload as SideNavigationFragment).firstClick = true
            }

            5 -> {
                (payload as com.giphy.sdk.analytics.batching.c).a()
            }

            6 -> {
                val source = payload as com.google.android.exoplayer2.source.v
                // The listener is called only while w2 is false.
                if (!source.w2) {
                    var listener = source.X
                    listener.a(source)
                }
            }

            7 -> (payload as com.google.android.exoplayer2.ui.c).c()
            8 -> PublisherKit.p(payload as PublisherKit)
            9 -> Session.t(payload as Session)
            else -> SurfaceTextureHelper.e(payload as SurfaceTextureHelper)
        }
    }
}
