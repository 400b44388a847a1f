package com.app.pukka.views.Stories

import com.google.android.gms.ads.x

/**
 * Its single override is empty, so this callback does nothing.
 */
class AdCallback()  : x.a() {
    override fun a() {
    }
}
