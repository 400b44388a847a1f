// Part of the Stripe payment sheet stand-in (not a Stripe class): the switch a test uses to make
// one presentation of PaymentSheet answer Completed, and the hook through which the backend
// stand-in hears of a completed payment (as Stripe's webhook tells a real server). Nothing in the
// app calls it.
package com.stripe.android.paymentsheet

object StandIn {
    private var completeNext = false

    /**
     * Told the client secret of each payment intent the sheet completes, before the app hears
     * Completed (the backend stand-in sets it to credit the purchase).
     */
    @JvmStatic
    var webhook: java.util.function.Consumer<String>? = null

    /** The client secrets the sheet was presented with, oldest first. */
    val presentedClientSecrets = mutableListOf<String>()

    /** For tests only: the next presentation of any PaymentSheet answers Completed. */
    @JvmStatic
    fun completeNextPayment() {
        completeNext = true
    }

    @JvmStatic
    fun reset() {
        completeNext = false
        presentedClientSecrets.clear()
    }

    internal fun answerFor(clientSecret: String): PaymentSheetResult {
        presentedClientSecrets.add(clientSecret)
        if (completeNext) {
            completeNext = false
            webhook?.accept(clientSecret)
            return PaymentSheetResult.Completed
        }
        return PaymentSheetResult.Canceled
    }
}
