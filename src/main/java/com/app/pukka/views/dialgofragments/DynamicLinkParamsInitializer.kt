/*
 * Sets up the Android part of a Firebase dynamic link so that the link needs app version code 1 or
 * higher.
 */
package com.app.pukka.views.dialgofragments

import com.google.firebase.dynamiclinks.DynamicLink

internal object DynamicLinkParamsInitializer : (DynamicLink.AndroidParameters.Builder) -> Unit {
    override fun invoke(androidParameters: DynamicLink.AndroidParameters.Builder) {
        androidParameters.setMinimumVersion(1)
    }
}
