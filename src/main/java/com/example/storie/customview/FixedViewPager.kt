/*
 * ViewPager that leaves touch interception to the base class except during a fake drag, when it
 * declines, and treats an IllegalArgumentException thrown while intercepting as declining.
 */
package com.example.storie.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class FixedViewPager(context: Context,attrs: AttributeSet?) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return try {
            if (!isFakeDragging) {
                super.onInterceptTouchEvent(event)
            } else {
                false
            }
        } catch (ex: IllegalArgumentException) {
            false
        }
    }

}
