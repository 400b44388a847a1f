package com.app.pukka.views.utils.frescozoomabledraweeview.zoomable

import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent

/**
 * Turns touches into a zoom and pan transform of an image inside its view.
 */
interface ZoomableController {

    /** Told every time the transform changes. */
    interface Listener {
        fun onTransformChanged(transform: Matrix)
    }

    fun isEnabled(): Boolean

    fun setEnabled(enabled: Boolean)

    fun setListener(listener: Listener?)

    /** The current transform, image space to view space. */
    val transform: Matrix

    /** Scratch values for reading the transform with Matrix.getValues. */
    val transformValues: FloatArray

    /** The current scale, 1 when not zoomed. */
    val scaleFactor: Float

    fun setImageBounds(imageBounds: RectF)

    fun setViewBounds(viewBounds: RectF)

    fun onTouchEvent(event: MotionEvent): Boolean
}
