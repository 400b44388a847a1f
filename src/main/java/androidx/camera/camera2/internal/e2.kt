/*
 * Only kind 2 does anything: it passes the home activity's LocalBroadcastManager to a helper,
 * together with "broadcastIntent", "type" and the value 5; other kinds do nothing.
 */
package androidx.camera.camera2.internal

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.views.activities.HomeActivity

/** Runs the task selected by [kind] on [payload]. */
class e2(@JvmField val kind: Int, @JvmField val payload: Any?) : Runnable {
    override fun run() { when(kind) {
        2 -> { (payload as HomeActivity)
            HomeActivity.REQUEST_CODE
            t.m("broadcastIntent", "type", 5,
                LocalBroadcastManager.getInstance(payload)) }
    } }
}
