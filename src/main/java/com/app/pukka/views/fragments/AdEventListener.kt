package com.app.pukka.views.fragments

/**
 * Each call to a() makes the host load a new rewarded ad.
 */
class AdEventListener(private val host: LiveFragment) : com.google.android.gms.ads.k() {
    override fun a() {
        host.loadRewardedAd()
    }
}
