package com.app.pukka.views.dialgofragments

object AndroidParamsInitializer : Function1<com.google.firebase.dynamiclinks.a, Unit> {

    override fun invoke(builder: com.google.firebase.dynamiclinks.a) {
        // Only "amv" is written, and other values already in the builder's bundle stay as they
        // are.
        builder.a.putInt("amv", 1)
    }

}
