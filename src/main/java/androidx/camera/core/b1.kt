/*
 * Runs one of three deferred actions for a stream, splash or navigation screen. `kind` picks the
 * action and which screen `payload` must be.
 */
package androidx.camera.core

import android.content.Intent
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.activities.MainActivity
import com.app.pukka.views.activities.SplashActivity
import com.app.pukka.views.fragments.SideNavigationFragment

/**
 * kind selects the action and the matching payload type. A payload of the wrong type throws
 * ClassCastException.
 */
class b1(val kind: Int, val payload: Any) : Runnable {
    override fun run() {
        // Any `kind` other than 2, 3 or 4 does nothing.
        when (kind) {
            2 -> {
                val activity = payload as LiveStreamActivity
                val viewModel = activity.liveStreamViewModel
                val sessionId = activity.streamId
                viewModel.addParticipants(sessionId)
            }

            3 -> {
                val activity = payload as SplashActivity
                // The login flag defaults to false, so a missing preference leads to
                // `MainActivity`. Both paths finish the splash so it leaves the back stack.
                if (activity.preferences.preferences.getBoolean("isLogined", false)) {
                    val bundle = Intent(activity, HomeActivity::class.java)
                    // "FROM" is set to 1 only on the logged-in path to `HomeActivity`.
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
        }
    }
}
