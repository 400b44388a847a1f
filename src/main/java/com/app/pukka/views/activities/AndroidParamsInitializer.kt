package com.app.pukka.views.activities

import com.google.firebase.dynamiclinks.a

/**
 * Applied to the Android parameters of the dynamic link. It sets one integer entry.
 */
object AndroidParamsInitializer : Function1<a, Unit> {
    override fun invoke(androidParameters: a) {
        androidParameters.a.putInt("amv", 1)
    }
}
