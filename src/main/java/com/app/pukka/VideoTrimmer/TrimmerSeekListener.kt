/*
 * Passes the progress of each seek event to the trimmer, ignoring the position.
 */
package com.app.pukka.VideoTrimmer

import com.app.pukka.VideoTrimmer.interfaces.SeekListener

class TrimmerSeekListener(val trimmer: K4LVideoTrimmer) : SeekListener {
    override fun onSeek(pos: Float, progress: Int) {
        trimmer.updateVideoProgress(progress)
    }
}
