/*
 * When a full-screen ad is dismissed, has the fragment load another rewarded ad.
 */
package com.app.pukka.views.fragments

import com.google.android.gms.ads.FullScreenContentCallback

class AdCloseListener(private val fragment: GroupChatFragment) :
    FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        fragment.loadRewardedAd()
    }
}
