/*
 * Forwards seek bar changes and the end of a drag to the trimmer. At the start of a drag it pauses
 * playback, shows the play icon and hides progress.
 */
package com.app.pukka.VideoTrimmer

import android.view.View
import android.widget.SeekBar

class TrimmerSeekBarListener(val trimmer: K4LVideoTrimmer) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        trimmer.onSeekBarProgressChanged(progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        with(trimmer) {
            // Dropping queued message 2 keeps it from running while the user drags.
            messageHandler.removeMessages(2)
            videoView!!.pause()
            playView!!.visibility = View.VISIBLE
            setProgressVisible(false)
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        trimmer.onSeekBarStopTrackingTouch(seekBar)
    }
}
