package com.app.pukka.views.dialgofragments

import com.google.firebase.dynamiclinks.DynamicLink

object AndroidParamsInitializer : Function1<DynamicLink.AndroidParameters.Builder, Unit> {

    override fun invoke(builder: DynamicLink.AndroidParameters.Builder) {
        // Only the minimum version is written, and other values already in the builder stay as
        // they are.
        builder.setMinimumVersion(1)
    }

}
