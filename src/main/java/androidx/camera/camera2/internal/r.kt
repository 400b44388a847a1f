package androidx.camera.camera2.internal

import androidx.camera.core.VideoCapture
import androidx.camera.view.PreviewView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.UserListViewModel
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.dialgofragments.CameraDialogFragment
import com.app.pukka.views.fragments.CameraBindingRunnable
import com.app.pukka.views.fragments.CameraFragment2
import com.app.pukka.views.fragments.UserProfileFragment
import com.opentok.android.Session
import org.otwebrtc.SurfaceTextureHelper

/**
 * Runnable that performs one of several deferred actions, selected by [a_4], on [b_3].
 */
class r(@JvmField val a_4: Int, @JvmField val b_3: Any?) : Runnable {

    override fun run() {
        when (a_4) {
            0 -> (b_3 as androidx.camera.core.impl.f).a()
            1 -> {
                val scheduledReopen = b_3 as i0.f.a
                if (!scheduledReopen.b) {
                    androidx.camera.camera2.internal.compat.quirk.c.t(
                        null,
                        scheduledReopen.`this$1`.`this$0`.d_3 == i0.e.REOPENING
                    )
                    scheduledReopen.`this$1`.`this$0`.r()
                }
            }
            2 -> {
                val videoCapture = b_3 as VideoCapture
                videoCapture.z = null
                if (videoCapture.a() != null) {
                    val cameraId = videoCapture.c()
                    videoCapture.x(videoCapture.g_2, cameraId)
                    videoCapture.k()
                }
            }
            3 -> (b_3 as Function0<*>).invoke()
            4 -> {
                val activity = b_3 as HomeActivity
                t.m("broadcastIntent", "type", 3, LocalBroadcastManager.getInstance(activity))
            }
            5 -> {
                val fragment = b_3 as CameraDialogFragment.CameraPreviewFragment
                fragment.displayId =
                    (fragment.findCachedViewById(ViewIds.viewFinder) as PreviewView).display.displayId
                val providerFuture = androidx.camera.lifecycle.b.c(fragment.requireContext())
                providerFuture.a(s(3, fragment, providerFuture), androidx.core.content.a.c(fragment.requireContext()))
            }
            6 -> {
                val fragment = b_3 as CameraFragment2
                fragment.displayId =
                    (fragment.findCachedViewById(ViewIds.viewFinder) as PreviewView).display.displayId
                val providerFuture = androidx.camera.lifecycle.b.c(fragment.requireContext())
                providerFuture.a(
                    CameraBindingRunnable(fragment, providerFuture),
                    androidx.core.content.a.c(fragment.requireContext())
                )
            }
            7 -> {
                val fragment = b_3 as UserProfileFragment
                val viewModel = fragment.profileViewModel
                UserListViewModel.fetchUserList(viewModel, fragment.mUserId, fragment.viewType, 4)
            }
            8 -> (b_3 as com.giphy.sdk.analytics.batching.b).b()
            9 -> Session.A(b_3 as Session?)
            10 -> {
                val metrics = (b_3 as io.sentry.android.core.b).a.a_4
                val activities = metrics.c
                // Walk backwards so removing an entry keeps the remaining indices valid.
                for (index in activities.size - 1 downTo 0) {
                    val reference = activities[index]
                    val activity = reference.get()
                    if (reference.get() != null) {
                        activity.window.removeOnFrameMetricsAvailableListener(metrics.d)
                        activities.removeAt(index)
                    }
                }
            }
            else -> SurfaceTextureHelper.a(b_3 as SurfaceTextureHelper?)
        }
    }
}
