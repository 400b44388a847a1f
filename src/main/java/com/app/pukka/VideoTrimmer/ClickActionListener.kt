package com.app.pukka.VideoTrimmer

import android.content.Intent
import android.net.Uri
import android.view.View
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.SettingActivity
import com.app.pukka.views.dialgofragments.PaymentSuccessDialogFragment
import com.giphy.sdk.ui.views.f0
import com.giphy.sdk.ui.views.i
import com.stripe.android.paymentsheet.ui.BaseSheetActivity
import com.stripe.android.paymentsheet.ui.PrimaryButton
import com.stripe.android.view.PaymentMethodsAdapter

/**
 * One listener class serves several screens: actionId decides how target is cast, so a mismatched
 * id and target throw ClassCastException on click.
 */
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
                val trimmer = target as K4LVideoTrimmer
                // videoView must be non-null here; playback stops before the optional cancel
                // callback runs.
                trimmer.videoView!!.stopPlayback()
                trimmer.trimVideoListener?.onCancel()
            }

            2 -> {
                val dialog = target as PaymentSuccessDialogFragment
                // Payment types other than 0 and 1 do nothing.
                when (dialog.paymentType) {
                    0 -> {
                        dialog.e0(false, false)
                    }

                    1 -> {
                        val intent = Intent(dialog.requireContext(), HomeActivity::class.java)
                        // CLEAR_TASK only takes effect with NEW_TASK; together they leave
                        // HomeActivity as the task's only activity.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        dialog.startActivity(intent)
                    }
                }
            }

            3 -> {
                val dialog = target as i
                // With no context the URL is not opened, but e0 still runs.
                dialog.context?.let {
                    val item = dialog.media
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(item.url))
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    it.startActivity(i)
                }
                dialog.e0(false, false)
            }

            4 -> {
                val fragment = target as f0
                fragment.r0(fragment.E2?.b)
            }

            5 -> {
                BaseSheetActivity.G(target as PrimaryButton.UIState, v)
            }

            else -> {
                PaymentMethodsAdapter.f(target as PaymentMethodsAdapter, v)
            }
        }
    }
}
