/*
 * Serves two touch roles chosen by listener id: id 0 feeds events to a gesture detector, and any
 * other id drags the view inside a story preview fragment. On touch down, the finger's offset from
 * the view's margins is stored on the fragment. Each move then sets the margins so that offset is
 * kept. The root layout is redrawn after every event.
 */
package com.app.pukka.VideoTrimmer

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.StoryPreviewFragment
import com.app.pukka.views.utils.SlidingConstraintLayout

class DraggableTouchListener(
    private val listenerId: Int,
    private val target: Any
) : View.OnTouchListener {

    override fun onTouch(v: View, motionEvent: MotionEvent): Boolean {
        when (listenerId) {
            0 -> {
                val detector = target as GestureDetector
                detector.onTouchEvent(motionEvent)
                return true
            }

            else -> {
                val fragment = target as StoryPreviewFragment

                // Screen coordinates are used so the stored offset does not shift as the view
                // itself moves.
                val x = motionEvent.rawX.toInt()
                val y = motionEvent.rawY.toInt()
                val layoutParams: ConstraintLayout.LayoutParams
                when (motionEvent.action.and(MotionEvent.ACTION_MASK)) {
                    MotionEvent.ACTION_DOWN -> {
                        layoutParams =
                            v.layoutParams as ConstraintLayout.LayoutParams
                        // Example: a finger at x 300 on a view with left margin 100 stores 200;
                        // moving to x 350 sets the margin to 150.
                        fragment.touchX = (x - layoutParams.leftMargin).toFloat()
                        fragment.touchY = (y - layoutParams.topMargin).toFloat()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        layoutParams = v.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.leftMargin = (x - fragment.touchX).toInt()
                        layoutParams.topMargin = (y - fragment.touchY).toInt()
                        layoutParams.rightMargin = 0
                        layoutParams.bottomMargin = 0
                        v.layoutParams = layoutParams
                    }
                }
                (fragment.getCachedView(ViewIds.clRootView) as SlidingConstraintLayout).invalidate()
                return true
            }
        }
    }
}
