package com.app.pukka.views.activities

import com.google.firebase.dynamiclinks.DynamicLink

/**
 * Applied to the Android parameters of the dynamic link. It sets the minimum app version to 1.
 */
object AndroidParamsInitializer : Function1<DynamicLink.AndroidParameters.Builder, Unit> {
    override fun invoke(androidParameters: DynamicLink.AndroidParameters.Builder) {
        androidParameters.setMinimumVersion(1)
    }
}
