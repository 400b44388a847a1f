/*
 * Turns touches into one shared Matrix that maps image space to view space, and tells the listener
 * after each change. Each event goes to the ScaleGestureDetector first, which calls onScale back
 * here for pinches; the rest of onTouchEvent then pans with one finger. Every scale or pan ends in
 * limitTranslation, which needs the image and view bounds to be set before touches arrive.
 * Disabling resets the matrix to identity.
 */
package com.app.pukka.views.utils.frescozoomabledraweeview.zoomable

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * Pinch to zoom between 1x and MAX_SCALE around the fingers, drag to pan; the image is kept
 * covering the view where it can.
 */
class DefaultZoomableController(context: Context) : ZoomableController,
    ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Passing this makes the detector call onScale, onScaleBegin and onScaleEnd on this
     * controller.
     */
    private val scaleDetector = ScaleGestureDetector(context, this)
    private var listener: ZoomableController.Listener? = null
    /**
     * Starts false, so touches are ignored until setEnabled(true) is called.
     */
    private var enabled = false
    private val imageBounds = RectF()
    private val viewBounds = RectF()
    private var lastX = 0f
    private var lastY = 0f
    private var activePointerCount = 0

    override val transform = Matrix()
    /**
     * Overwritten on every scaleFactor read.
     */
    override val transformValues = FloatArray(9)

    override val scaleFactor: Float
        get() {
            // MSCALE_X is the zoom because only uniform postScale and postTranslate are applied,
            // so the X and Y scales stay equal; identity gives 1.
            transform.getValues(transformValues)
            return transformValues[Matrix.MSCALE_X]
        }

    override fun isEnabled(): Boolean = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        // Only disabling resets; enabling keeps whatever transform is there.
        if (!enabled) {
            transform.reset()
            listener?.onTransformChanged(transform)
        }
    }

    override fun setListener(listener: ZoomableController.Listener?) {
        this.listener = listener
    }

    override fun setImageBounds(imageBounds: RectF) {
        this.imageBounds.set(imageBounds)
    }

    override fun setViewBounds(viewBounds: RectF) {
        this.viewBounds.set(viewBounds)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enabled) return false
        // The detector sees the event first, so isInProgress is already up to date when
        // ACTION_MOVE is handled below.
        scaleDetector.onTouchEvent(event)
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = x
                lastY = y
                activePointerCount = 1
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // A finger more or less restarts the drag from where the remaining ones are.
                activePointerCount = event.pointerCount
                // The lifted finger is still in the event, so if finger 0 lifts, the anchor comes
                // from finger 1.
                val index = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP && event.actionIndex == 0) 1 else 0
                lastX = event.getX(index)
                lastY = event.getY(index)
            }
            MotionEvent.ACTION_MOVE -> {
                // At 1x the image fits the view, so there is nothing to pan.
                if (!scaleDetector.isInProgress && scaleFactor > 1f) {
                    transform.postTranslate(x - lastX, y - lastY)
                    limitTranslation()
                    listener?.onTransformChanged(transform)
                }
                // The anchor moves even when there is no pan, so a drag that starts after a pinch
                // doesn't jump.
                lastX = x
                lastY = y
            }
        }
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val current = scaleFactor
        // Example: at 2x a detector factor of 2 gives 4, which is clamped to 3, so factor is 1.5;
        // pinching in at 1x gives factor 1.
        val target = (current * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
        val factor = target / current
        // Scaling around the focus keeps the point between the fingers still on screen.
        transform.postScale(factor, factor, detector.focusX, detector.focusY)
        limitTranslation()
        listener?.onTransformChanged(transform)
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = true

    override fun onScaleEnd(detector: ScaleGestureDetector) {}

    /** Keeps the transformed image over the view: no empty border on a side it could cover. */
    private fun limitTranslation() {
        // A copy, so imageBounds stays in image space.
        val bounds = RectF(imageBounds)
        transform.mapRect(bounds)
        val dx = offset(bounds.left, bounds.right, viewBounds.left, viewBounds.right)
        val dy = offset(bounds.top, bounds.bottom, viewBounds.top, viewBounds.bottom)
        if (dx != 0f || dy != 0f) transform.postTranslate(dx, dy)
    }

    /**
     * Works one axis at a time. Example: image 0..200 in view 0..300 is centred by 150 - 100 = 50.
     * Image 20..400 shifts by -20. Image -100..280 in a 300 view shifts by +20.
     */
    private fun offset(start: Float, end: Float, limitStart: Float, limitEnd: Float): Float {
        val size = end - start
        val limit = limitEnd - limitStart
        return when {
            size < limit -> (limitStart + limitEnd) / 2 - (start + end) / 2
            start > limitStart -> limitStart - start
            end < limitEnd -> limitEnd - end
            else -> 0f
        }
    }

    companion object {
        private const val MAX_SCALE = 3f
    }
}
