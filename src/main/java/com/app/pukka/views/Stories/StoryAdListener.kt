/*
 * Reacts to ad load results for a stories fragment, replacing the ad frame with a fixed fallback
 * image when loading fails.
 */
package com.app.pukka.views.Stories

import android.view.View
import android.widget.FrameLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class StoryAdListener(private val storyFragment: StoriesFragment) : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // requireView throws if the fragment's view is gone, so a failure callback must arrive
            // while that view still exists.
            storyFragment.requireView().findViewById<FrameLayout>(ViewIds.ad_frame).visibility = View.GONE
            storyFragment.requireView().findViewById<SimpleDraweeView>(ViewIds.storyDisplayImage).visibility = View.VISIBLE
            storyFragment.requireView().findViewById<SimpleDraweeView>(ViewIds.storyDisplayImage)
                .setImageResource(R.drawable.ic_balma_banner)

    }

    override fun onAdLoaded() {
        super.onAdLoaded()
    }
}
