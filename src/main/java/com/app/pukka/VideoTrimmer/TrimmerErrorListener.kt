/*
 * Reports media player errors to the trimmer's listener with the error code.
 */
package com.app.pukka.VideoTrimmer

import android.media.MediaPlayer

class TrimmerErrorListener(val trimmer: K4LVideoTrimmer) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        trimmer.trimVideoListener?.onError("Something went wrong reason : $what")
        // Returning false makes the player also call its completion listener.
        return false
    }
}
