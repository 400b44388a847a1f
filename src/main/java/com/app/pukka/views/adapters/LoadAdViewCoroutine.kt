/*
 * Wraps an AdView with its AdRequest so the load can be started later with one call.
 */
package com.app.pukka.views.adapters

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class LoadAdViewCoroutine(private val adView: AdView, private val adRequest: AdRequest) {
    fun loadAd(){
        adView.loadAd(adRequest)
    }
}
