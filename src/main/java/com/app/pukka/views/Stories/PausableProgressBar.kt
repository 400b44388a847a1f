/*
 * One segment of a stories progress indicator. A front view is scaled from zero to full width over
 * duration milliseconds by a pausable animation, and a max view shows the segment drawn full in
 * white or empty in grey. start begins the animation and reports onStart and onComplete through
 * callback, while pause and resume pass through to the running animation. The reset methods detach
 * the listener before cancelling, so the animation's own end event is not delivered.
 */
package com.app.pukka.views.Stories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.app.pukka.R

/**
 * The context!! throws when a null context is passed.
 */
class PausableProgressBar(context: Context?) : FrameLayout(context!!, null, 0) {

    var callback: ProgressCallback? = null
    /**
     * Milliseconds for one full run; it is read when start creates the animation, so changes apply
     * from the next start.
     */
    var duration = 15000L
    private var animation: PausableScaleAnimation? = null
    private val frontProgress: View
    private val maxProgress: View

    init {
        LayoutInflater.from(context).inflate(R.layout.pausable_progress, this)
        frontProgress = findViewById(R.id.front_progress)
        maxProgress = findViewById(R.id.max_progress)
    }

    /**
     * Once start has created an animation, this detaches its listener and cancels it, then calls
     * onComplete directly so the end is still reported. Before the first start nothing is
     * reported. The max view shows only when shouldShowMaxWhite is true.
     */
    fun resetProgress(shouldShowMaxWhite: Boolean) {
        if (shouldShowMaxWhite) {
            maxProgress.backgroundTintList =
                androidx.core.content.ContextCompat.getColorStateList(context, R.color.colorWhiteTransparent)
        }
        maxProgress.visibility =
            if (shouldShowMaxWhite) VISIBLE else GONE
        if (animation != null) {
            animation?.setAnimationListener(null)
            animation?.cancel()
            callback?.onComplete()
        }
    }

    // Shows the max bar in grey and stops the animation without notifying the callback
    fun resetWithoutCallback() {
        maxProgress.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(context, R.color.grey)
        maxProgress.visibility = VISIBLE
        if (animation != null) {
            animation?.setAnimationListener(null)
            animation?.cancel()
        }
    }

    // Shows the bar full (white) and stops the animation without notifying the callback
    fun setMaxWithoutCallback() {
        maxProgress.backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(context, R.color.colorWhiteTransparent)
        maxProgress.visibility = VISIBLE
        if (animation != null) {
            animation?.setAnimationListener(null)
            animation?.cancel()
        }
    }

    fun pauseProgress() {
        // Does nothing before the first start, since animation is still null.
        animation?.pause()
    }

    fun resumeProgress() {
        animation?.resume()
    }

    fun start() {
        maxProgress.visibility = GONE
        animation = PausableScaleAnimation().also { it.duration = duration }
        animation?.interpolator = LinearInterpolator()
        animation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                frontProgress.visibility = VISIBLE
                callback?.onStart()
            }

            override fun onAnimationEnd(animation: Animation) {
                callback?.onComplete()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        animation?.fillAfter = true
        frontProgress.startAnimation(animation)
    }

    interface ProgressCallback {
        fun onStart()
        fun onComplete()
    }
}
