// Stand-in for the Stripe Android SDK (com.stripe.android.paymentsheet.PaymentSheet): by the
// project's rules payments are a plain stand-in that answers unpaid. Presenting the sheet answers
// Canceled, unless a test has called StandIn.completeNextPayment() beforehand, in which case that
// one presentation answers Completed. The answer comes on the main thread.
package com.stripe.android.paymentsheet

import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

class PaymentSheet private constructor(private val callback: PaymentSheetResultCallback) {

    constructor(activity: ComponentActivity, callback: PaymentSheetResultCallback) : this(callback)

    constructor(fragment: Fragment, callback: PaymentSheetResultCallback) : this(callback)

    @JvmOverloads
    fun presentWithPaymentIntent(paymentIntentClientSecret: String, configuration: Configuration? = null) {
        present(paymentIntentClientSecret)
    }

    @JvmOverloads
    fun presentWithSetupIntent(setupIntentClientSecret: String, configuration: Configuration? = null) {
        present(setupIntentClientSecret)
    }

    private fun present(clientSecret: String) {
        val result = StandIn.answerFor(clientSecret)
        Handler(Looper.getMainLooper()).post { callback.onPaymentSheetResult(result) }
    }

    data class Configuration @JvmOverloads constructor(
        val merchantDisplayName: String,
        val customer: CustomerConfiguration? = null,
        val googlePay: GooglePayConfiguration? = null,
        val primaryButtonColor: ColorStateList? = null,
        val allowsDelayedPaymentMethods: Boolean = false
    )

    data class CustomerConfiguration(val id: String, val ephemeralKeySecret: String)

    data class GooglePayConfiguration @JvmOverloads constructor(
        val environment: Environment,
        val countryCode: String,
        val currencyCode: String? = null
    ) {
        enum class Environment { Production, Test }
    }
}
