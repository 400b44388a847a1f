/*
 * Chooses how ShareMediaFragment's player scales a video once its size is known. It compares the
 * video's proportions with the view's current size, fills the view when little space would be left
 * over, and fits the video when a large band of height would remain.
 */
package com.app.pukka.views.fragments

import android.util.Log
import com.app.pukka.ViewIds
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

class VideoSizeListener(private val host: ShareMediaFragment) : com.google.android.exoplayer2.video.VideoListener {
    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {

        val vvVideo = host.requireView().findViewById<PlayerView>(ViewIds.vvVideo)

        val screenWidth: Int = vvVideo.width
        val screenHeight: Int = vvVideo.height

        // Space left over when the video is fitted by width or by height: a 1080x1920 video in a
        // 1080x2200 view leaves 2200-1920=280 rows and 1080-1237=-157 columns, so FILL is chosen.
        val remainingHeight = screenHeight - (screenWidth / width.toFloat() * height.toFloat()).toInt()
        val remainingWidth = screenWidth - (screenHeight / height.toFloat() * width.toFloat()).toInt()
        Log.e("remainingHeight", "onVideoSizeChanged: $remainingHeight pixels")
        Log.e("remainingHeight", "onVideoSizeChanged: $remainingWidth pixels")

        // When height left over is at most 500 but width left over is 100 or more, resizeMode is
        // left as it was.
        if (remainingHeight <= 500) {
            if (remainingWidth < 100)
                vvVideo.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        } else {
            vvVideo.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }
}
