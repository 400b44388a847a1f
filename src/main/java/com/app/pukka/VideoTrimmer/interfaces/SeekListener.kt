package com.app.pukka.VideoTrimmer.interfaces

/**
 * Receives the playback position while the trimmer plays: pos is the fraction of the video
 * played (0..1), progress the position in milliseconds.
 */
interface SeekListener {
    fun onSeek(pos: Float, progress: Int)
}
