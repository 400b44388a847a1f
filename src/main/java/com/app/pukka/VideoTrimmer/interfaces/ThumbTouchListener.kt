package com.app.pukka.VideoTrimmer.interfaces

/**
 * Touches on the trimmer's range thumbs. pos is the thumb index (0 start, 1 end).
 */
interface ThumbTouchListener {
    fun onDown(pos: Int, progress: Float)
    fun onMove(pos: Int, x: Float)
    fun onExit(pos: Int, progress: Float)
    fun onEnter(pos: Int, progress: Float)
}
