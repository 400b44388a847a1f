/*
 * Configures a dynamic link's Android parameters, setting the minimum app version code to 1.
 */
package com.app.pukka.views.dialgofragments

import com.google.firebase.dynamiclinks.DynamicLink

object AndroidParametersInit : Function1<DynamicLink.AndroidParameters.Builder, Unit> {
    override fun invoke(builder: DynamicLink.AndroidParameters.Builder) {
        builder.setMinimumVersion(1)
    }
}
