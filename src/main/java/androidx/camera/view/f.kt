package androidx.camera.view

import android.view.TextureView
import android.widget.FrameLayout
import androidx.camera.core.b2
import androidx.camera.core.impl.e0
import androidx.camera.core.t2
import androidx.core.content.ContextCompat
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.fragments.BaseLocationFragment
import com.example.storie.screen.StoriesActivity
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.yz
import java.util.concurrent.Executor

/**
 * Each override casts a_4 to the type it needs, so only the method matching the wrapped object may
 * be called.
 */
class f(@JvmField val a_4: Any) : b2.d, com.google.android.gms.ads.nativead.b.c,
    com.google.android.gms.tasks.h<Any?>, com.google.android.datatransport.runtime.synchronization.b.a<Any?> {

    /**
     * a_4 must be a one-argument function, and the value is passed to it unchanged.
     */
    override fun a(value: Any?) {
        BaseLocationFragment.DEFAULT_INDEX
        (a_4 as (Any?) -> Unit).invoke(value)
    }

    override fun b(surfaceRequestInfo: t2) {
        val viewImpl = a_4 as k
        viewImpl.a_4 = surfaceRequestInfo.a
        // Replace the hosted TextureView with a new one sized for the request
        viewImpl.d = TextureView(viewImpl.b_3.context)
        viewImpl.d.layoutParams = FrameLayout.LayoutParams(viewImpl.a_4.width, viewImpl.a_4.height)
        viewImpl.d.surfaceTextureListener = j(viewImpl)
        // Old children are removed before the new TextureView is added, so the container holds one
        // view.
        viewImpl.b_3.removeAllViews()
        viewImpl.b_3.addView(viewImpl.d)
        // This runs before g is overwritten, because after that the earlier request is no longer
        // reachable from here.
        val previousRequest = viewImpl.g
        if (previousRequest != null) {
            val closed = e0.b()
            previousRequest.d.b(closed)
        }
        viewImpl.g = surfaceRequestInfo
        // The release listener runs on the main thread, not on the thread that completes the
        // future.
        val executor: Executor = ContextCompat.getMainExecutor(viewImpl.d.context)
        val releaseListener = androidx.camera.camera2.internal.j(4, viewImpl, surfaceRequestInfo)
        val future = surfaceRequestInfo.f_3.c
        // With no future, no release listener is registered for this request.
        if (future != null) {
            future.a(releaseListener, executor)
        }
        viewImpl.d()
    }

    override fun c(): Any? {
        return (a_4 as com.google.android.datatransport.runtime.scheduling.persistence.d).k()
    }

    override fun d(ad: yz?) {
        (this@f.a_4 as StoriesFragment).apply {
            StoriesFragment.DEFAULT_INDEX
            try {
                // The context must be a StoriesActivity. The ad is shown only while that activity
                // is alive and not restarting for a configuration change.
                if (!(requireContext() as StoriesActivity).isDestroyed && !(requireContext() as StoriesActivity).isFinishing && !(requireContext() as StoriesActivity).isChangingConfigurations) {
                    // a() is called on the ad being replaced before the field is overwritten.
                    nativeAd?.a()
                    nativeAd = ad
                    val adView = layoutInflater.inflate(R.layout.layout_story_add, null) as NativeAdView
                    StoriesFragment.populateAdView(ad, adView)
                    (findCachedViewById(ViewIds.ad_frame) as FrameLayout).removeAllViews()
                    (findCachedViewById(ViewIds.ad_frame) as FrameLayout).addView(adView)
                } else {
                    // An ad that arrives too late is never stored, and a() is called on it at
                    // once.
                    ad!!.a()
                }
            } catch (err: Exception) {
                // Any failure, including a wrong context type, is printed and the current ad view
                // is left in place.
                println(err)
            }
        }
    }
}
