/*
 * Scales horizontally from 0 to 1 out from the left edge and can freeze mid-run. While paused,
 * each frame moves startTime forward so the elapsed time stays at the value captured on the first
 * paused frame.
 */
package com.app.pukka.views.Stories

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.Transformation

class PausableScaleAnimation : ScaleAnimation(
    0f,
    1f,
    1f,
    1f,
    Animation.ABSOLUTE,
    0f,
    Animation.RELATIVE_TO_SELF,
    0f
) {
    private var pausedOffset: Long = 0
    private var paused = false

    override fun getTransformation(currentTime: Long, outTransformation: Transformation?, scale: Float): Boolean {
        if (paused && pausedOffset == 0L) {
            pausedOffset = currentTime - startTime
        }
        if (paused) {
            // For example, if paused 3000 ms into a run, every later frame sets startTime to
            // currentTime minus 3000.
            startTime = currentTime - pausedOffset
        }
        return super.getTransformation(currentTime, outTransformation, scale)
    }

    fun pause() {
        if (paused) return
        pausedOffset = 0
        paused = true
    }

    fun resume() {
        paused = false
    }
}
