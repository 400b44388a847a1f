/*
 * When the player reports a new video size, this compares the scaled video with the PlayerView's
 * current size and picks a resize mode.
 */
package com.app.pukka.views.fragments

import android.util.Log
import com.app.pukka.ViewIds
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoListener

class VideoSizeListener2(val fragment: StoryPreviewFragment) :
    VideoListener {
    override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int, ratio: Float) {
        val vWidth = (fragment.getCachedView(ViewIds.vvVideo) as PlayerView).width
        val vHeight = (fragment.getCachedView(ViewIds.vvVideo) as PlayerView).height
        val videoWidth = width.toFloat()
        val videoHeight = height.toFloat()
        // Example: a 1080x1920 view with 1920x1080 video scales to a height of 607, so
        // remainingHeight is 1313; that is over 400, so mode 0 is set.
        var remainingHeight =
            vHeight - ((vWidth) / videoWidth * videoHeight).toInt()
        var remainingWidth =
            vWidth - ((vHeight) / videoHeight * videoWidth).toInt()
        Log.e("remainingHeight", "onVideoSizeChanged: ${remainingHeight} pixels")
        Log.e("remainingHeight", "onVideoSizeChanged: ${remainingWidth} pixels")
        // Pick the resize mode from the space the scaled video would leave empty
        if ((remainingHeight) <= 400) {
            // When the leftover height is at most 400 but the leftover width is 100 or more, the
            // resize mode is left unchanged.
            if ((remainingWidth) < 100) {
                (fragment.getCachedView(ViewIds.vvVideo) as PlayerView)
                    .setResizeMode(3)
            }
        } else {
            (fragment.getCachedView(ViewIds.vvVideo) as PlayerView)
                .setResizeMode(0)
        }
    }
}
