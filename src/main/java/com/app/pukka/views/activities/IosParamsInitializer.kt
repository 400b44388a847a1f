package com.app.pukka.views.activities

import com.google.firebase.dynamiclinks.DynamicLink

/**
 * Applied to the iOS parameters of the dynamic link. It sets the App Store id and the minimum
 * app version.
 */
object IosParamsInitializer : Function1<DynamicLink.IosParameters.Builder, Unit> {
    override fun invoke(iosParameters: DynamicLink.IosParameters.Builder) {
        iosParameters.setAppStoreId("YOUR_APP_STORE_ID")
        iosParameters.setMinimumVersion("1")
    }
}
