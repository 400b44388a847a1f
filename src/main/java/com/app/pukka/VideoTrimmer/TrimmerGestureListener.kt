/*
 * Toggles trimmer playback on a confirmed single tap, showing the play icon only while paused.
 */
package com.app.pukka.VideoTrimmer

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class TrimmerGestureListener(val trimmer: K4LVideoTrimmer) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapConfirmed(mEvent: MotionEvent): Boolean {
        if (trimmer.videoView!!.isPlaying) {
            trimmer.playView!!.visibility = View.VISIBLE
            // Message 2 is removed on pause and sent on start, so it is queued only during
            // playback.
            trimmer.messageHandler.removeMessages(2)
            trimmer.videoView!!.pause()
        } else {
            trimmer.playView!!.visibility = View.GONE
            // A pending reset restarts from the selection start; clearing the flag makes it apply
            // once.
            if (trimmer.resetPosition) {
                trimmer.resetPosition = false
                trimmer.videoView!!.seekTo(trimmer.startPosition)
            }
            trimmer.messageHandler.sendEmptyMessage(2)
            trimmer.videoView!!.start()
        }
        return true
    }
}
