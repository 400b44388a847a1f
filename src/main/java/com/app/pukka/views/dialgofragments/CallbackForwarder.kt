package com.app.pukka.views.dialgofragments

import android.os.Bundle
import com.stripe.android.stripecardscan.cardscan.CardScanSheet

/**
 * Lets one function serve as the listener for both interfaces.
 */
class CallbackForwarder(
    val target: Function1<Any?, Unit>
) : androidx.fragment.app.d0, com.google.android.gms.tasks.h<Any?> {

    override fun a(value: Any?) {
        target(value)
    }

    /**
     * The result is handed to CardScanSheet.a along with target, not passed to target directly.
     */
    override fun b(requestKey: String, result: Bundle) {
        CardScanSheet.a(target, requestKey, result)
    }

}
