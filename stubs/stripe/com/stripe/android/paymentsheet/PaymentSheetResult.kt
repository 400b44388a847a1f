// Stand-in for the Stripe Android SDK (com.stripe.android.paymentsheet.PaymentSheetResult).
package com.stripe.android.paymentsheet

/** How a presentation of the payment sheet ended. */
sealed class PaymentSheetResult {
    object Completed : PaymentSheetResult() {
        override fun toString() = "Completed"
    }

    object Canceled : PaymentSheetResult() {
        override fun toString() = "Canceled"
    }

    data class Failed(val error: Throwable) : PaymentSheetResult()
}
