/*
 * Sets the App Store id and minimum version "1"; MomentShareLinkBuilder passes it to
 * iosParameters.
 */
package com.app.pukka.views.dialgofragments

import com.google.firebase.dynamiclinks.DynamicLink

object IosParametersBuilder: Function1<DynamicLink.IosParameters.Builder, Unit> {
    override fun invoke(builder: DynamicLink.IosParameters.Builder) {
        builder.apply {
            setAppStoreId("YOUR_APP_STORE_ID")
            setMinimumVersion("1")
        }
    }
}
