/*
 * Passes every touch on a view to a gesture detector.
 */
package com.app.pukka.VideoTrimmer

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * event listener for gestures
 */
class GestureTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(motionEvent)
        // Returning true consumes the event, so the rest of the gesture keeps arriving here.
        return true
    }

}
