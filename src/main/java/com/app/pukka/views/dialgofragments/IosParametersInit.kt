/*
 * Configures a dynamic link's iOS parameters, setting the App Store id and the minimum version
 * string.
 */
package com.app.pukka.views.dialgofragments

import com.google.firebase.dynamiclinks.DynamicLink

object IosParametersInit : Function1<DynamicLink.IosParameters.Builder, Unit> {
    override fun invoke(builder: DynamicLink.IosParameters.Builder) {
        builder.setAppStoreId("APP_STORE_ID")
        builder.setMinimumVersion("1")
    }
}
