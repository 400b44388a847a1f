/*
 * Two thumbs hold whole values with minRange ≤ minThumb ≤ maxThumb ≤ maxRange. xOf maps a value to
 * a pixel for drawing, and valueOf maps a touch x back to a value. ACTION_DOWN picks the nearer
 * thumb. Moves past the touch slop drag it, and each actual change redraws and calls a0. Lifting
 * or cancelling calls p once.
 */
package com.brividex.rangeseekbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A bar with two thumbs choosing a whole-number range (ages 18 to 100). The listener hears every
 * change while a thumb is dragged.
 */
class RangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Told of each change of the chosen range, and when a drag ends. */
    interface b {
        fun a0(min: Int, max: Int)
        /**
         * Has an empty default, so implementers may ignore the end of a drag.
         */
        fun p() {}
    }

    /**
     * Both ends are inclusive values.
     */
    private val minRange = 18
    private val maxRange = 100
    private var minThumb = minRange
    private var maxThumb = maxRange
    private var listener: b? = null
    /**
     * -1 means no touch in progress; 0 is the min thumb and 1 the max thumb.
     */
    private var activeThumb = -1
    private var downX = 0f
    private var dragging = false
    private val touchSlop by lazy(e(this))

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeWidth = 3 * density
    }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 3 * density
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /** Sets both thumbs; values are kept inside the range and in order. */
    fun f(min: Int, max: Int) {
        minThumb = min.coerceIn(minRange, maxRange)
        // Coercing max against the new min keeps the order: f(50, 20) gives 50..50, and f(10, 200)
        // gives 18..100.
        maxThumb = max.coerceIn(minThumb, maxRange)
        invalidate()
    }

    /** Puts the thumbs back at the two ends of the range. */
    fun g() {
        f(minRange, maxRange)
    }

    fun setListenerRealTime(listener: b?) {
        this.listener = listener
    }

    private fun xOf(value: Int): Float {
        // The thumb radius is left free at each end so the circles stay inside. Example: width
        // 300, no padding, radius 20 gives usable 260; value 59 maps to 20 + 260 × 41 / 82 = 150.
        val usable = width - paddingLeft - paddingRight - 2 * thumbRadius
        return paddingLeft + thumbRadius + usable * (value - minRange) / (maxRange - minRange).toFloat()
    }

    private fun valueOf(x: Float): Int {
        val usable = width - paddingLeft - paddingRight - 2 * thumbRadius
        // Before layout there is no track to map onto.
        if (usable <= 0) return minRange
        val fraction = ((x - paddingLeft - thumbRadius) / usable).coerceIn(0f, 1f)
        return (minRange + fraction * (maxRange - minRange)).roundToInt()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                dragging = false
                activeThumb = if (abs(event.x - xOf(minThumb)) <= abs(event.x - xOf(maxThumb))) 0 else 1
                // Stops a scrolling parent from taking the drag away.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (activeThumb < 0) return false
                // Moves within the slop are consumed but change nothing.
                if (!dragging && abs(event.x - downX) < touchSlop) return true
                // When the thumbs overlap, dragging right moves the max thumb and dragging left
                // moves the min thumb, so they can separate.
                if (!dragging && minThumb == maxThumb) activeThumb = if (event.x > downX) 1 else 0
                dragging = true
                val value = valueOf(event.x)
                val changed = if (activeThumb == 0) {
                    // The min thumb stops at the max thumb, so the thumbs never cross.
                    val newMin = minOf(value, maxThumb)
                    (newMin != minThumb).also { minThumb = newMin }
                } else {
                    val newMax = maxOf(value, minThumb)
                    (newMax != maxThumb).also { maxThumb = newMax }
                }
                // The listener is told only when the value really changes, not on every pixel.
                if (changed) {
                    invalidate()
                    listener?.a0(minThumb, maxThumb)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only touches that began with ACTION_DOWN call p.
                if (activeThumb >= 0) listener?.p()
                activeThumb = -1
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = height / 2f
        // The grey track spans the whole range; the white line and circles mark the chosen part.
        canvas.drawLine(xOf(minRange), y, xOf(maxRange), y, trackPaint)
        canvas.drawLine(xOf(minThumb), y, xOf(maxThumb), y, rangePaint)
        canvas.drawCircle(xOf(minThumb), y, thumbRadius, thumbPaint)
        canvas.drawCircle(xOf(maxThumb), y, thumbRadius, thumbPaint)
    }
}
