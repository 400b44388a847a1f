// Stand-in for the Stripe Android SDK (com.stripe.android.paymentsheet.PaymentSheetResultCallback).
package com.stripe.android.paymentsheet

fun interface PaymentSheetResultCallback {
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult)
}
