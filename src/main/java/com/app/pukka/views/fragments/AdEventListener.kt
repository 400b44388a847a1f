package com.app.pukka.views.fragments

import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Each closed rewarded ad makes the host load a new one.
 */
class AdEventListener(private val host: LiveFragment) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        host.loadRewardedAd()
    }
}
