/*
 * Receives the Stripe PaymentSheet outcome for a TopUpDialogFragment. Cancellation and failure are
 * only logged. On completion, the fragment's topUpViewModel refreshes the wallet and a
 * PaymentSuccessDialogFragment opens with paymentType 0.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.util.Log
import com.stripe.android.paymentsheet.PaymentSheetResult
import com.stripe.android.paymentsheet.PaymentSheetResultCallback

class PaymentSheetResultHandler(private val fragment: TopUpDialogFragment) : PaymentSheetResultCallback {
    override fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        when (paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
                Log.e("result","onPaymentSheetResult$paymentSheetResult")
            }
            is PaymentSheetResult.Failed -> {
                Log.e("result","Got error: ${paymentSheetResult.error}")
            }
            is PaymentSheetResult.Completed -> {
                fragment.apply {
                    topUpViewModel.updateUserWallet()
                    val args = Bundle()
                    val mDialogFragment = PaymentSuccessDialogFragment()
                    args.putInt("paymentType", 0)
                    mDialogFragment.arguments = args
                    // Shown on the top-up fragment's childFragmentManager with an empty tag, so it
                    // is nested inside that fragment.
                    mDialogFragment.show(childFragmentManager, "")
                }
            }
        }
    }
}
