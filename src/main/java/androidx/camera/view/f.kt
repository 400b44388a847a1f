/*
 * Adapts the single held object a_4 to two callback interfaces. As a success listener it treats
 * a_4 as a one-argument function and passes the result to it. As a native-ad listener it treats
 * a_4 as a StoriesFragment and shows the loaded ad in that fragment's ad frame. Whichever callback
 * fires decides what a_4 must be.
 */
package androidx.camera.view

import android.widget.FrameLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.StoriesFragment
import com.example.storie.screen.StoriesActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.tasks.OnSuccessListener

class f(@JvmField val a_4: Any) : NativeAd.OnNativeAdLoadedListener, OnSuccessListener<Any?> {

    /**
     * The cast to a function type is unchecked on the parameter type, so a_4 must accept any
     * value, null included.
     */
    override fun onSuccess(value: Any?) {
        (a_4 as (Any?) -> Unit).invoke(value)
    }

    override fun onNativeAdLoaded(ad: NativeAd?) {
        (this@f.a_4 as StoriesFragment).apply {
            StoriesFragment.DEFAULT_INDEX
            try {
                // A detached fragment has a null context; the nullable cast then yields null and
                // the ad takes the else branch.
                val activity = context as StoriesActivity?
                if (activity != null && !activity.isDestroyed && !activity.isFinishing && !activity.isChangingConfigurations) {
                    // destroy() is called on the ad being replaced before the field is overwritten.
                    nativeAd?.destroy()
                    nativeAd = ad
                    val adView = layoutInflater.inflate(R.layout.layout_story_add, null) as NativeAdView
                    // The frame is cleared before the new view is added, so at most one ad view is
                    // shown.
                    StoriesFragment.populateAdView(ad, adView)
                    (findCachedViewById(ViewIds.ad_frame) as FrameLayout).removeAllViews()
                    (findCachedViewById(ViewIds.ad_frame) as FrameLayout).addView(adView)
                } else {
                    // An ad that arrives too late is never stored, and destroy() is called on it at
                    // once.
                    ad!!.destroy()
                }
            } catch (err: Exception) {
                // Any exception in this block, such as a failed cast or a null ad reaching !!, is
                // only printed and not rethrown.
                println(err)
            }
        }
    }
}
