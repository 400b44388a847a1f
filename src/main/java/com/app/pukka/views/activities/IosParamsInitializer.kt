package com.app.pukka.views.activities

import com.google.firebase.dynamiclinks.c

/**
 * Applied to the iOS parameters of the dynamic link. It sets two string entries.
 */
object IosParamsInitializer : Function1<c, Unit> {
    override fun invoke(iosParameters: c) {
        iosParameters.a.putString("isi", "YOUR_APP_STORE_ID")
        iosParameters.a.putString("imv", "1")
    }
}
