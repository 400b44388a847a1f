package androidx.camera.core

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.OpenTalkActivity
import com.app.pukka.views.adapters.FilterOptionAdapter
import com.app.pukka.views.fragments.BaseListFragment
import com.giphy.sdk.ui.views.GPHVideoControls
import com.opentok.android.Session
import com.opentok.android.SubscriberKit
import java.util.concurrent.CountDownLatch

// Runs one of several posted actions, chosen by a_4, against the object in b.
class y2(@JvmField val a_4: Int, @JvmField val b: Any) : Runnable {
    override fun run() {
        // The cast of b in each branch must match a_4. A mismatched pair throws ClassCastException
        // only when the action runs.
        when (a_4) {
                0 -> {
                    val videoCapture = b as VideoCapture
                    VideoCapture.M
          videoCapture.z()
                }
                1 -> {
                    val activity = b as OpenTalkActivity
                    OpenTalkActivity.initialStatus
          activity.viewModel.fetchSession(activity.sessionId)
                }

                2 -> {
                    val adapter = b as FilterOptionAdapter
                    FilterOptionAdapter.FilterOptionViewHolder.viewType
          adapter.notifyDataSetChanged()
          adapter.listener.onDataChanged()
                }

                3 -> {
                    val fragment = b as BaseListFragment
                    BaseListFragment.DEFAULT_INDEX
                    // The cached lookup may return null, and then the refresh indicator is left
                    // unchanged.
                    if (fragment.findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout? != null)
                        (fragment.findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)!!.isRefreshing = true

                }

                // Passes a null result together with the error, so the callback gets the blank-id
                // failure instead of data.
                4 -> (b as com.giphy.sdk.core.network.api.a<*>).a(
                    null,
                    IllegalArgumentException("gifId must not be blank")
                )

                5 -> {
                    val gphVideoControls = b as GPHVideoControls
                    GPHVideoControls.g
                    (gphVideoControls.d.b as View).visibility = View.GONE
                }

                6 -> { Session.c(b as Session) }

                7 -> { SubscriberKit.t(b as SubscriberKit) }

                else -> (b as CountDownLatch).countDown()


            }

        }

}
