/*
 * Runnable posted with a delay by ImageTouchListener; for kind 0 it starts a drag that carries the
 * view itself as local state, which ImageDragListener reads back on drop.
 */
package com.app.pukka.views.fragments

import android.view.MotionEvent
import android.view.View

// Kind 0 starts dragging the touched view
class DelayedDragRunnable(val kind: Int, val fragment: Any, val view: Any, val event: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val view = view as View
                val event = event as MotionEvent
                // Only an event whose action is a press starts a drag; other actions and other
                // kinds do nothing.
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> view.startDrag(null,
                        View.DragShadowBuilder(view), view, 0)
                }
            }
        }
    }

}
