package com.app.pukka.views.fragments

class AdCloseListener(private val fragment: GroupChatFragment) :
    com.google.android.gms.ads.k() {

    override fun a() {
        fragment.loadRewardedAd()
    }
}
