package com.app.pukka.views.activities

import com.app.pukka.views.dialgofragments.CameraDialogFragment
import com.giphy.sdk.ui.views.i
import com.stripe.android.stripe3ds2.views.ChallengeFragment

/**
 * kind picks which target is closed, and target must match that branch's cast. Any other kind
 * hands the click to ChallengeFragment.
 */
class ClickDispatcher(val kind: Int, val target: Any) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (kind) {
            0 -> {
                val self = target as VideoPlayerActivity
                self.finish()
            }
            1 -> {
                val self = target as CameraDialogFragment.CameraDialog
                self.dismiss()
            }
            2 -> {
                val self = target as i
                self.dismiss()
            }
            else -> ChallengeFragment.k0(target as ChallengeFragment, view)
        }
    }
}
