/*
 * Runs deferred UI work chosen by a_4. Only case 3 does anything: it opens the media selection
 * screen with the captured file paths, then closes the camera fragment. Case 4 of class o posts
 * this case 200 ms after that runnable itself runs.
 */
package androidx.camera.camera2.internal

import android.os.Bundle
import com.app.pukka.R
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.fragments.CameraFragment2
import com.app.pukka.views.fragments.MediaSelectionFragment

/**
 * Runnable that performs one of several deferred actions, selected by [a_4], on [b_3] and [c].
 */
class v(@JvmField val a_4: Int, @JvmField val b_3: Any?, @JvmField val c: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (a_4) {
            3 -> {
                val fragment = b_3 as CameraFragment2
                val files = c as ArrayList<String>
                // Fails if the fragment has no host activity or its host is of another type.
                val activity = fragment.activity as BaseAppCompactActivity
                val from = fragment.extraKey
                // Open the media selection screen with the captured files.
                val mediaFragment = MediaSelectionFragment()
                val bundle = Bundle()
                bundle.putStringArrayList("image", files)
                bundle.putString("from", from)
                mediaFragment.arguments = bundle
                ActivityHelpers.showFragment(
                    activity, null, R.id.flMainContainerMain, mediaFragment,
                    R.animator.slide_right_in, R.animator.slide_right_out, false, 1897
                )
                // The camera fragment is dismissed only after the new fragment has been handed to
                // the activity.
                fragment.dismiss()
            }
        }
    }
}
