/*
 * Runs one deferred action chosen by a_4 on the single object b_3: invoking a function, sending a
 * local broadcast, starting camera setup for either camera fragment, or reloading a profile's user
 * list. Values other than 3 to 7 do nothing.
 */
package androidx.camera.camera2.internal

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.HomeActivity
import androidx.core.content.ContextCompat
import com.app.pukka.views.fragments.CameraBindingRunnable
import com.app.pukka.views.fragments.CameraFragment
import com.app.pukka.views.fragments.CameraFragment2
import com.app.pukka.views.fragments.CameraProviderCallback
import com.app.pukka.views.fragments.UserProfileFragment

/**
 * Runnable that performs one of several deferred actions, selected by [a_4], on [b_3].
 */
class r(@JvmField val a_4: Int, @JvmField val b_3: Any?) : Runnable {

    override fun run() {
        when (a_4) {
            3 -> (b_3 as Function0<*>).invoke()
            4 -> {
                val activity = b_3 as HomeActivity
                // Sends an Intent with action broadcastIntent and an int extra type = 3 through
                // LocalBroadcastManager, so only receivers in this process get it.
                t.m("broadcastIntent", "type", 3, LocalBroadcastManager.getInstance(activity))
            }
            5 -> {
                val fragment = b_3 as CameraFragment
                fragment.displayId =
                    (fragment.findCachedView(ViewIds.viewFinder) as PreviewView).display.displayId
                val providerFuture = ProcessCameraProvider.getInstance(fragment.requireContext())
                // The listener runs on the main thread once the camera provider future completes,
                // and it gets the future so it can read the provider from it.
                providerFuture.addListener(CameraProviderCallback(fragment, providerFuture), ContextCompat.getMainExecutor(fragment.requireContext()))
            }
            6 -> {
                val fragment = b_3 as CameraFragment2
                fragment.displayId =
                    (fragment.findCachedView(ViewIds.viewFinder) as PreviewView).display.displayId
                val providerFuture = ProcessCameraProvider.getInstance(fragment.requireContext())
                providerFuture.addListener(
                    CameraBindingRunnable(fragment, providerFuture),
                    ContextCompat.getMainExecutor(fragment.requireContext())
                )
            }
            7 -> {
                val fragment = b_3 as UserProfileFragment
                val viewModel = fragment.profileViewModel
                // userId and viewType are read when this runs, not when the Runnable was created.
                viewModel.fetchUserList(fragment.userId, fragment.viewType)
            }
        }
    }
}
