package com.app.pukka.views.dialgofragments

import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.AppCompatButton
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.VideoTrimmer.ClickActionListener
import com.app.pukka.viewmodels.BaseViewModel

/**
 * Tells the user a payment went through, with a sound. paymentType 0 is a coin top-up (the button
 * closes the dialog), 1 a subscription (the button restarts at HomeActivity).
 */
class PaymentSuccessDialogFragment : BaseDialogFragment3() {

    var paymentType = 0

    override fun getLayoutId(): Int = R.layout.dialog_payment_success

    override fun getViewModel(): BaseViewModel? = null

    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        paymentType = arguments?.getInt("paymentType") ?: 0
        requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit)
            .setOnClickListener(ClickActionListener(2, this))
        Handler(Looper.getMainLooper()).post(androidx.camera.core.z0(3, this))
    }

    override fun onDialogReady() {
    }

    companion object {
        const val ZERO_INDEX = 0
    }
}
