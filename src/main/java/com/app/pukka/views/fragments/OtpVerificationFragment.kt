/*
 * Runs the OTP verification screen. Setup fills the header texts, starts the resend countdown and
 * builds a two-colour resend prompt. A code goes to InstagramViewModel.verifyOtp either when the
 * OTP view reports completion or when verify is pressed. Resend asks for a new code for the stored
 * user's email, restarts the countdown and clears the entry. The countdown is kept in
 * countDownTimer and cancelled with the view.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.InstagramViewModel
import com.app.pukka.views.dialgofragments.HomeUsersObserver
import com.mukesh.OtpView

class OtpVerificationFragment : BaseFragment(),
    View.OnClickListener {

    /**
     * Created on first access and scoped to this fragment by ViewModelProvider(this).
     */
    private val viewModel: InstagramViewModel by lazy {
        ViewModelProvider(this).get(InstagramViewModel::class.java)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_otp_verification
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    /**
     * Observes codeRequestSuccess with the fragment as lifecycle owner; HomeUsersObserver receives
     * 4 and this fragment.
     */
    override fun getLayoutResId() {
        viewModel.codeRequestSuccess.observe(this, HomeUsersObserver(4, this))
    }

    override fun initViews(bundle: Bundle?) {
        requireView().findViewById<TextView>(ViewIds.tvToolbarTitle).text=getString(R.string.st_verification)
        requireView().findViewById<TextView>(ViewIds.tvHeaderText).text=getString(R.string.st_otp_signin_heading)
        requireView().findViewById<TextView>(ViewIds.tvInfo).text=getString(R.string.st_otp_tagline)
        requireView().findViewById<AppCompatButton>(ViewIds.btnVerify).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvResend).setOnClickListener(this)
        // Resend stays disabled from setup until this first countdown finishes.
        countDownTimer = ResendCountDownTimer(this).start()
        // Two strings are joined, each coloured across its whole length: the prompt in colorWhite
        // and the resend word in colorSecondary.
        val resendSpannableString=SpannableStringBuilder()
        val resendText=getString(R.string.dont_get_otp)
        val spannableText = SpannableString(resendText)
        val textColor = ForegroundColorSpan(requireContext().resources.getColor(R.color.colorWhite))
        spannableText.setSpan(textColor, 0, resendText.length, 0)
        resendSpannableString.append(spannableText)
        val resendText1 = getString(R.string.st_resend)
        val spannableText1 = SpannableString(resendText1)
        val textColor1 = ForegroundColorSpan(requireContext().resources.getColor(R.color.colorSecondary))
        spannableText1.setSpan(textColor1, 0, resendText1.length, 0)
        resendSpannableString.append(spannableText1)
        // SPANNABLE keeps the colour spans on the text.
        requireView().findViewById<TextView>(ViewIds.tvResend).setText(resendSpannableString, TextView.BufferType.SPANNABLE)
        // Completing the OTP entry verifies it at once; CallbackHandler hands the code on.
        requireView().findViewById<OtpView>(ViewIds.otpView).setOtpCompletionListener(
            CallbackHandler({ otp: Any? -> viewModel.verifyOtp(otp.toString()) })
        )
    }

    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500) {
            return
        }
        // The timestamp is the shared d.a_4, so every caller using it shares this 500 ms window.
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnVerify ->{
                viewModel.verifyOtp(requireView().findViewById<OtpView>(ViewIds.otpView).text.toString().trim())
            }
            R.id.tvResend ->{
                // Requires stored user data; if getUserData() returns null, the !! throws.
                viewModel.resendOtp(preferences.getUserData()!!.user.email)
                // The new countdown disables resend again until it finishes.
                countDownTimer= ResendCountDownTimer(this).start()
                requireView().findViewById<OtpView>(ViewIds.otpView).setText("")
            }
        }
    }

    /**
     * Assigned in initViews, so reading it in onDestroyView throws if initViews never ran.
     */
    private lateinit var countDownTimer:CountDownTimer
    companion object{
        const val INITIAL_STATE = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops further ticks, which would otherwise call requireView after the view is gone.
        countDownTimer.cancel()
    }

}
