/*
 * Runs a 30-second countdown in one-second ticks for OtpVerificationFragment. Each tick keeps the
 * resend text disabled and shows the seconds left, and finishing makes resend clickable again.
 */
package com.app.pukka.views.fragments

import android.os.CountDownTimer
import android.widget.TextView
import com.app.pukka.ViewIds

class ResendCountDownTimer(private val fragment: OtpVerificationFragment) : CountDownTimer(30 * 1000, 1 * 1000) {
    override fun onFinish() {
        fragment.requireView().findViewById<TextView>(ViewIds.tvResend).isClickable = true
        fragment.requireView().findViewById<TextView>(ViewIds.tvResend).isFocusable = true
    }

    override fun onTick(millisUntilFinished: Long) {
        fragment.requireView().findViewById<TextView>(ViewIds.tvResend).isClickable = false
        fragment.requireView().findViewById<TextView>(ViewIds.tvResend).isFocusable = false
        // With 25400 ms left the label reads "0:25"; seconds are not zero-padded, so 5 seconds
        // shows "0:5".
        fragment.requireView().findViewById<TextView>(ViewIds.tvCountDown).text = "0:${millisUntilFinished / 1000}"
    }
}
