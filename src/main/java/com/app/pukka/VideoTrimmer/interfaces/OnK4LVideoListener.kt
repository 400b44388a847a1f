package com.app.pukka.VideoTrimmer.interfaces

/**
 * Told when the trimmer's video is loaded and ready to play.
 */
interface OnK4LVideoListener {
    fun onVideoPrepared()
}
