/*
 * Picks the PlayerView's resize mode from the video's size compared with the view's. Example with
 * a 1080x1920 view: a 1920x1080 video fitted to the width is 607 high and leaves 1313, which is
 * above 400, so mode 0. A 1080x1920 video leaves 0 and 0, so mode 3. A 1080x2400 video leaves -480
 * in height and 216 in width, so the earlier mode is kept.
 */
package com.app.pukka.views.Stories

import android.util.Log
import com.app.pukka.ViewIds
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoListener

class VideoSizeListener(val owner: StoriesFragment) : VideoListener {
    override fun onVideoSizeChanged(width: Int, height: Int, unAppliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {

        val viewWidth = (owner.findCachedViewById(ViewIds.storyDisplayVideo) as PlayerView).width
        val viewHeight = (owner.findCachedViewById(ViewIds.storyDisplayVideo) as PlayerView).height

        // Negative when the video, scaled to the view's width, is taller than the view.
        val remainingHeight =
            viewHeight - (viewWidth / width.toFloat() * height.toFloat()).toInt() //The height of the video once scaled to the current width of the layout, subtracted from the view height

        val remainingWidth =
            viewWidth - (viewHeight / height.toFloat() * width.toFloat()).toInt()

        Log.e("remainingHeight", "onVideoSizeChanged: $remainingHeight")
        if (remainingHeight > 400) {
            (owner.findCachedViewById(ViewIds.storyDisplayVideo) as PlayerView).resizeMode = 0

        } else {
            // Set only when a fit to the height leaves less than 100 px of width; otherwise the
            // mode stays as it was.
            if(remainingWidth<100){
                (owner.findCachedViewById(ViewIds.storyDisplayVideo) as PlayerView).resizeMode = 3
            }

        }

    }

}
