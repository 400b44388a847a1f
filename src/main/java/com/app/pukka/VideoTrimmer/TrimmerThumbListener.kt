/*
 * Reacts to trim thumb touches. Pressing a thumb pauses playback and shows the play icon, and
 * moving one passes its index and x to the trimmer.
 */
package com.app.pukka.VideoTrimmer

import android.view.View
import com.app.pukka.VideoTrimmer.interfaces.ThumbTouchListener

class TrimmerThumbListener(val trimmer: K4LVideoTrimmer) : ThumbTouchListener {
    override fun onDown(pos: Int, progress: Float) {
        with(trimmer) {
            // As on a seek bar drag, queued message 2 is dropped before pausing.
            messageHandler.removeMessages(2)
            videoView!!.pause()
            playView!!.visibility = View.VISIBLE
        }
    }

    override fun onMove(pos: Int, x: Float) {
        trimmer.onThumbMoved(pos, x)
    }

    override fun onExit(pos: Int, progress: Float) {

    }

    override fun onEnter(pos: Int, progress: Float) {

    }
}
