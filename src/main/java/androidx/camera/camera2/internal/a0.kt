package androidx.camera.camera2.internal

import android.content.Intent
import androidx.camera.core.w2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.opentok.android.OpentokError
import com.opentok.android.PublisherKit
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroidOptions

class a0(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        // Opcode 1 has no branch, so it and any other unlisted value fall through to the last
        // branch, which casts target to io.sentry.d1.
        when (opcode) {
            0 -> {
                (target as androidx.camera.core.impl.f1.c).a()
            }
            2 -> {
                val fragment = target as VideoRecorderFragment
                val data = argument as Intent?
                fragment.q0()
                // requireContext() throws IllegalStateException if the fragment is no longer
                // attached, so this must run while it is.
                val broadcastManager = LocalBroadcastManager.getInstance(fragment.requireContext())
                val intent = Intent("intentProfile")
                val stringExtra = data?.getStringExtra("")
                broadcastManager.c(intent.putExtra("trimView", stringExtra!!))
                fragment.e0(false, false)
            }
            3 -> {
                val api = target as com.giphy.sdk.core.network.api.d
                val completionHandler = argument as com.giphy.sdk.core.network.api.a
                // The completion handler is wrapped and run on the executor returned by
                // api.b_3.c(), not on the calling thread.
                api.b_3.c().execute(w2(3, completionHandler))
            }
            4 -> {
                val dispatcher = target as com.google.android.exoplayer2.audio.l.a
                val counters = argument as com.google.android.exoplayer2.decoder.d
                // Waits for pending counter updates before handing them to the listener
                synchronized(counters) {}
                dispatcher.b.A(counters)
            }
            5 -> {
                PublisherKit.g(target as PublisherKit, argument as OpentokError)
            }
            else -> {
                var sender = target as io.sentry.d1
                var options = argument as SentryAndroidOptions
                // A failed send is logged at ERROR and swallowed, so the runnable never throws out
                // to its executor.
                try {
                    sender.a()
                } catch (e : Throwable) {
                    options.getLogger().log(SentryLevel.ERROR, "Failed trying to send cached events.", e);
                }
            }
        }

    }
}
