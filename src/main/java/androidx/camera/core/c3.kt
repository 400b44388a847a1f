/*
 * Defers a small UI update or a `Session` call, picked by `kind` with both payloads cast to match.
 */
package androidx.camera.core

import android.view.View
import android.widget.ImageView
import com.giphy.sdk.ui.views.f0
import com.opentok.android.Connection
import com.opentok.android.Session

class c3(val kind: Int, val payload: Any, val payload2: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (payload as VideoCapture.g).b.a((payload2 as VideoCapture.f))
            1 -> {
                val imageViewSearchIcon = payload as ImageView
                val fragment = payload2 as f0
                imageViewSearchIcon.visibility =
                    if (!fragment.t2?.searchInput?.text.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
            2 -> {
                val session = payload as Session
                val streamId = payload2 as String
                Session.g(session, streamId)

            }
            else -> {
                // Every kind other than 0, 1 or 2 reaches this branch and needs a `Session` plus
                // `Connection` pair.
                val session = payload as Session
                val connection = payload2 as Connection
                Session.s(session, connection)

            }
        }
    }
}
