/*
 * Shows a profile-rejected dialog that cannot be cancelled, with a bouncing verify icon, and
 * closes only when the verify button is tapped.
 */
package com.app.pukka.views.dialgofragments

import android.os.SystemClock
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import com.app.pukka.R
import com.app.pukka.viewmodels.BaseViewModel

class ProfileRejectedDialogFragment : BaseDialogFragment(), View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.dialog_verify_profile_rejected
    }

    override fun setupViews() {
        requireView().findViewById<AppCompatButton>(R.id.btnVerify).setOnClickListener(this)
        // Setting both the fragment flag and the dialog's own flag blocks back presses and outside
        // taps, leaving btnVerify as the only way out.
        isCancelable = false
        dialog?.setCancelable(false)
        val animBounce = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_infinite_bounce)
        // Forcing INFINITE here keeps the bounce looping whatever repeat count the animation
        // resource sets.
        animBounce.repeatCount = Animation.INFINITE
        requireView().findViewById<ImageView>(R.id.ivVerify).startAnimation(animBounce)
    }

    override fun observeViewModel() {

    }

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun onClick(view: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500) return
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        // Any other view id has no branch here, though its click still restarts the 500 ms window.
        when (view?.id) {
            R.id.btnVerify -> {
                dismiss()
            }
        }
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
