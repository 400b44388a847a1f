/*
 * Turns each animator frame into a fake drag on the stories pager, applying only the distance
 * moved since the previous frame, which is tracked in the activity's lastDragOffset.
 */
package com.example.storie.screen

import android.animation.ValueAnimator

import com.app.pukka.R
import com.example.storie.customview.FixedViewPager

class FakeDragUpdateListener(
    private val activity: StoriesActivity,
    private val reverse: Boolean,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        if (activity.findViewById<FixedViewPager>(R.id.viewPager)!!.isFakeDragging) {
            // Example: values 0, 120, 250 give drags of 120 then 130; reverse negates them to -120
            // and -130.
            val dragValue = ((animator.animatedValue as Int) - activity.lastDragOffset) * (if (reverse) -1 else 1)
            activity.lastDragOffset = animator.animatedValue as Int
            activity.findViewById<FixedViewPager>(R.id.viewPager)!!.fakeDragBy(dragValue.toFloat())
        }
    }
}
