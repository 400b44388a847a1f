package androidx.camera.camera2.internal

import android.content.Context
import android.media.MediaCodec
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.views.activities.HomeActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.opentok.android.Session
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Runs the task selected by [kind] on [payload]. */
class e2(@JvmField val kind: Int, @JvmField val payload: Any?) : Runnable {
    override fun run() { when(kind) {
        0 -> f2.q(payload as f2)
        1 -> { (payload as Context)
            // Core size 0 with a 0 ms keep-alive: the single worker thread is created for the
            // queued task and ends once it is idle.
            ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
                .execute(androidx.camera.core.b1(1, payload)) }
        2 -> { (payload as HomeActivity)
            HomeActivity.REQUEST_CODE
            t.m("broadcastIntent", "type", 5,
                LocalBroadcastManager.getInstance(payload)) }
        3 -> { val scheduler = payload as com.google.android.datatransport.runtime.scheduling.jobscheduling.n
            scheduler.d.g(androidx.camera.core.t(scheduler)) }
        4 -> (payload as MediaCodec).start()
        5 -> { val source = payload as com.google.android.exoplayer2.source.v; com.google.android.exoplayer2.source.v.x2; source.x() }
        6 -> { val c = payload as com.google.android.exoplayer2.ui.c; com.google.android.exoplayer2.ui.c.O2; c.j() }
        7 -> { val messaging = payload as FirebaseMessaging; FirebaseMessaging.n; val g = messaging.g
            val z: Boolean
            // A non-null g.c wins. Otherwise the value comes from g.`this$0`.a_4.g(). g.a() runs
            // first, all under g's lock.
            synchronized(g) { g.a(); val c = g.c; z = c ?: g.`this$0`.a_4.g() }
            // d() runs outside g's lock and only when the flag read above is true.
            if (z) messaging.d()
        }
        else -> Session.j(payload as Session)
    } }
}
