package com.app.pukka.views.activities

import com.app.pukka.views.dialgofragments.CameraDialogFragment

/**
 * kind picks which target is closed, and target must match that branch's cast.
 */
class ClickDispatcher(val kind: Int, val target: Any) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (kind) {
            0 -> {
                val self = target as VideoPlayerActivity
                self.finish()
            }
            1 -> {
                val self = target as CameraDialogFragment
                self.dismiss()
            }
        }
    }
}
