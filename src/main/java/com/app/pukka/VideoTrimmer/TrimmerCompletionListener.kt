/*
 * Moves the trimmer's video back to the selection start when playback completes.
 */
package com.app.pukka.VideoTrimmer

import android.media.MediaPlayer

class TrimmerCompletionListener(val trimmer: K4LVideoTrimmer) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        trimmer.videoView!!.seekTo(trimmer.startPosition)
    }
}
