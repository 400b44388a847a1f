package com.app.pukka.utils

import android.content.Context
import android.media.MediaPlayer

/**
 * The one ringtone player of the process: the call service sets up and starts mediaPlayer, and
 * whoever ends the call releases it.
 */
class AudioPlayer private constructor(val context: Context) {

    var mediaPlayer: MediaPlayer? = null

    /** Stops and frees the ringtone; a later call can ring again. */
    fun release() {
        mediaPlayer?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        mediaPlayer = null
    }

    companion object {
        private var instance: AudioPlayer? = null

        fun getInstance(context: Context): AudioPlayer? {
            if (instance == null) instance = AudioPlayer(context.applicationContext)
            return instance
        }
    }
}
