/*
 * Shows a confirmation dialog with the signed-in user's first photo and a bouncing accept icon,
 * and only the verify button closes it. No view model is used, so the base class attaches no
 * observers.
 */
package com.app.pukka.views.dialgofragments

import android.os.SystemClock
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.facebook.drawee.view.SimpleDraweeView

class VerifyProfileApproveDialogFragment: BaseDialogFragment(), View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.dialog_verify_profile_approve
    }

    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (d.a_4 + 500 > SystemClock.elapsedRealtime())
            return
        d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnVerify -> dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun setupViews() {
        requireView().findViewById<AppCompatButton>(ViewIds.btnVerify).setOnClickListener(this)

        // Back presses and outside touches no longer close the dialog, which leaves btnVerify as
        // the only way out.
        isCancelable = false
        dialog?.setCancelable(false)

        // Reads the user data from preferences; when the user data, the user or the images list is
        // null, an empty string goes to getUserPhotoUrl.
        requireView().findViewById<SimpleDraweeView>(ViewIds.sdvVerifyImage).setImageURI(GeneralFunctions.getUserPhotoUrl(getPreferences().getUserData()?.user?.images?.get(0) ?: ""))
        val animFadeUp = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_infinite_bounce)
        // Set in code so the bounce repeats for as long as the view is shown, whatever repeat
        // count the animation resource gives.
        animFadeUp.repeatCount = Animation.INFINITE
        requireView().findViewById<ImageView>(ViewIds.ivAccept).startAnimation(animFadeUp)

    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun observeViewModel() {

    }

}
