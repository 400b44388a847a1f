/*
 * Defers one of nine calls to `run`. `kind` picks the call, and both payloads are cast to the
 * types that call expects.
 */
package androidx.camera.core

import com.app.pukka.repository.models.PersonDetails
import com.app.pukka.viewmodels.InstagramViewModel
import com.opentok.android.MuteForcedInfo
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.SubscriberKit
import com.stripe.android.camera.Camera1Adapter

/**
 * Every branch casts with `as` to a non-null type, so a null payload throws instead of being
 * skipped.
 */
class c(val kind: Int, val payload: Any?, val payload2: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val composer: d = payload as d
                (payload2 as androidx.camera.core.impl.r0.a).b(composer)
            }

            1 -> {
                payload as c2.b
                payload2 as androidx.camera.core.impl.r0.a
                payload2.b(payload.outer)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val apiCall: retrofit2.b<PersonDetails> = payload as retrofit2.b<PersonDetails>
                val viewModel = payload2 as InstagramViewModel
                // The API call receives a callback bound to the given view model.
                apiCall.m(InstagramViewModel.InstagramCodeCallback(viewModel))
            }

            3 -> {
                val process = payload as com.google.firebase.messaging.n
                @Suppress("UNCHECKED_CAST")
                val task = payload2 as com.google.android.gms.tasks.m<Any?>
                try {
                    // The task receives either the result of `process.c()` or the exception it
                    // threw.
                    task.b(process.c())
                } catch (e: Exception) {
                    task.a(e)
                }
            }

            // Kinds 4 to 7 each forward both payloads to a static helper on the payload's own
            // class.
            4 -> PublisherKit.e(payload as PublisherKit, payload2 as Stream)

            5 -> Session.x(payload as Session, payload2 as MuteForcedInfo)

            6 -> SubscriberKit.c(payload as SubscriberKit, payload2 as String)

            7 -> Camera1Adapter.g(payload as Camera1Adapter, payload2 as InterruptedException)

            else -> (payload as io.sentry.android.core.k).a(payload2 as io.sentry.d0, true)
        }
    }
}
