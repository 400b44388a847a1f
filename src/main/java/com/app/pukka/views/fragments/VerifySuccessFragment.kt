/*
 * Shows an icon that bounces on an endless loop and a button that starts HomeActivity as a new
 * task, clearing the existing back stack.
 */
package com.app.pukka.views.fragments

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.views.activities.HomeActivity
import kotlinx.android.synthetic.main.fragment_verify_successfully.*

class VerifySuccessFragment : BaseFragment(), View.OnClickListener {

    override fun getLayoutId() = R.layout.fragment_verify_successfully

    override fun getViewModel() = null

    override fun getLayoutResId() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        btnVerify.setOnClickListener(this)
        val infiniteBounce = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_infinite_bounce)
        // Set in code, so the bounce repeats forever whatever the animation resource specifies.
        infiniteBounce.repeatCount = Animation.INFINITE
        ivVerify.startAnimation(infiniteBounce)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onClick(v: View?) {
        // Taps within 500 ms of the last accepted tap are ignored.
        if (SystemClock.elapsedRealtime() - d.a_4 < 500) return
        d.a_4 = SystemClock.elapsedRealtime()

        when (v?.id) {
            R.id.btnVerify -> {
                Intent(requireContext(), HomeActivity::class.java).apply {
                    // Together these flags clear the current task, so pressing back from
                    // HomeActivity does not return to this screen.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(this)
                }
            }
        }
    }
}
