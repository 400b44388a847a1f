/*
 * Dispatches a posted UI action chosen by a_4, with b cast to the type each case needs. Case 1
 * fades out and hides a StoriesFragment's tvSent label, case 2 passes fixed arguments and the
 * HomeActivity's LocalBroadcastManager to t.m, and case 3 plays a sound from a
 * PaymentSuccessDialogFragment. A b of the wrong type throws ClassCastException, and any other a_4
 * does nothing.
 */
package androidx.camera.core

import android.media.MediaPlayer
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.dialgofragments.PaymentSuccessDialogFragment

// Runs one of several posted actions, chosen by a_4, against the object in b.
class z0(@JvmField val a_4: Int, @JvmField val b: Any): Runnable {

    override fun run() {
        when(a_4) {
            1 -> {
                val fragment = b as StoriesFragment
                StoriesFragment.DEFAULT_INDEX
                val fadeOut: Animation = AlphaAnimation(1f, 0f)
                // The fade lasts 1000 ms; in the same run, right after it starts, the label's
                // visibility is set to GONE.
                fadeOut.duration = 1000
                (fragment.findCachedViewById(ViewIds.tvSent) as TextView).startAnimation(fadeOut)
                (fragment.findCachedViewById(ViewIds.tvSent) as TextView).visibility = View.GONE
            }

            2 -> {
                val activity = b as HomeActivity
                HomeActivity.REQUEST_CODE
                androidx.camera.camera2.internal.t.m(
                    "broadcastIntent",
                    "type",
                    4,
                    LocalBroadcastManager.getInstance(activity)
                )
            }

            3 -> {
                val dialog = b as PaymentSuccessDialogFragment
                PaymentSuccessDialogFragment.ZERO_INDEX
                // requireContext throws IllegalStateException if the dialog is not attached to a
                // context.
                val mediaPlayer = MediaPlayer.create(dialog.requireContext(), R.raw.ic_payment_success)
                // Each run creates its own player, and this listener releases it once playback
                // completes.
                mediaPlayer.setOnCompletionListener { it.release() }
                mediaPlayer.start()
            }

        }
    }
}
