/*
 * Routes a click to one of three targets chosen by an integer action id: leaving the settings
 * screen, cancelling the trimmer, or finishing a payment dialog. Each branch casts the untyped
 * target, so the id and the target's type must match or the cast throws.
 */
package com.app.pukka.VideoTrimmer

import android.content.Intent
import android.view.View
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.SettingActivity
import com.app.pukka.views.dialgofragments.PaymentSuccessDialogFragment

class ClickActionListener(
    private val actionId: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            1 -> {
                val activity = target as SettingActivity
                activity.onBackPressed()
            }

            0 -> {
                // Playback stops before the listener is told to cancel.
                val trimmer = target as K4LVideoTrimmer
                trimmer.videoView!!.stopPlayback()
                trimmer.trimVideoListener?.cancelAction()
            }

            2 -> {
                val dialog = target as PaymentSuccessDialogFragment
                // Payment type 0 only closes the dialog, type 1 goes to the home screen, and any
                // other value does nothing.
                when (dialog.paymentType) {
                    0 -> {
                        dialog.dismiss()
                    }

                    1 -> {
                        val intent = Intent(dialog.requireContext(), HomeActivity::class.java)
                        // Clearing the task with a new task makes the home screen the only
                        // activity left.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        dialog.startActivity(intent)
                    }
                }
            }

        }
    }
}
