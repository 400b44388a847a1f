/*
 * A SimpleDraweeView whose drawing is shifted by the zoom controller's matrix. onLayout and every
 * zoom-enabled touch copy the hierarchy's actual image bounds and the view size into the
 * controller. While the controller is enabled, it takes every touch. Setting a new
 * DraweeController disables zooming and moves imageListener onto the new controller. A separate
 * GestureDetector reports long presses whether or not zoom is active.
 */
package com.app.pukka.views.utils.frescozoomabledraweeview.zoomable

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A Fresco image view that can be pinched to zoom and dragged once its image is shown.
 */
class ZoomableDraweeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleDraweeView(context, attrs) {

    /**
     * The setter is private, but the type is nullable, so every use checks for null.
     */
    var zoomableController: ZoomableController? = DefaultZoomableController(context)
        private set

    /** A view laid out again with its own layout params when the image is zoomed in. */
    var imageView: View? = null

    private var allowTouchInterceptionWhileZoomed = true
    /**
     * One instance is kept so it can be removed from the old controller in setController.
     */
    private val imageListener = ZoomableImageListener(this)
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            performLongClick()
        }
    })

    init {
        // init runs after the property initializers, so the controller and gestureDetector already
        // exist here.
        zoomableController?.setListener(ZoomableTransformListener(this))
        updateLongPressDetector()
    }

    fun setAllowTouchInterceptionWhileZoomed(allow: Boolean) {
        allowTouchInterceptionWhileZoomed = allow
    }

    /** Long presses are reported only while a long-click listener is set. */
    fun updateLongPressDetector() {
        // isLongClickable turns true when super.setOnLongClickListener gets a listener.
        gestureDetector.setIsLongpressEnabled(isLongClickable)
    }

    fun setImageViewLayoutParams(view: View?) {
        // Setting the same params again asks the view for a new layout.
        view?.let { it.layoutParams = it.layoutParams }
    }

    /**
     * The listener comes off the old controller before it goes onto the new one, so the old
     * image's events no longer reach this view.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setController(draweeController: DraweeController?) {
        (controller as? AbstractDraweeController<Any?, Any?>)?.removeControllerListener(imageListener)
        (draweeController as? AbstractDraweeController<Any?, Any?>)?.addControllerListener(imageListener)
        // Zooming starts again once the new image is shown.
        zoomableController?.setEnabled(false)
        super.setController(draweeController)
    }

    override fun setOnLongClickListener(listener: OnLongClickListener?) {
        super.setOnLongClickListener(listener)
        updateLongPressDetector()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super.onLayout, once the size and the drawn image bounds are final.
        updateBounds()
    }

    private fun updateBounds() {
        val controller = zoomableController ?: return
        val imageBounds = RectF()
        // The image's drawn rectangle in view coordinates, as the hierarchy's scale type places
        // it.
        hierarchy.getActualImageBounds(imageBounds)
        controller.setImageBounds(imageBounds)
        controller.setViewBounds(RectF(0f, 0f, width.toFloat(), height.toFloat()))
    }

    override fun onDraw(canvas: Canvas) {
        // Saving and restoring keeps the matrix to this view's own drawing.
        val saveCount = canvas.save()
        zoomableController?.let { canvas.concat(it.transform) }
        super.onDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Fed before the zoom check, so a long press still fires while zoomed.
        gestureDetector.onTouchEvent(event)
        val controller = zoomableController
        if (controller != null && controller.isEnabled()) {
            // Refreshed on each touch because the image may have changed since the last layout.
            updateBounds()
            controller.onTouchEvent(event)
            // While zoomed in, a parent pager keeps its hands off the drag unless allowed.
            if (controller.scaleFactor > 1f && !allowTouchInterceptionWhileZoomed) {
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            // Always consumes when zoom is enabled, so the View's normal click handling is
            // skipped.
            return true
        }
        return super.onTouchEvent(event)
    }
}
