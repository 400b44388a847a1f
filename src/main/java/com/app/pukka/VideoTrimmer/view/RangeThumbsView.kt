package com.app.pukka.VideoTrimmer.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.app.pukka.VideoTrimmer.interfaces.ThumbTouchListener
import kotlin.math.abs

/**
 * The two handles laid over the time line that mark the start (index 0) and the end (index 1) of
 * the part to keep. Values are percents of the video, 0 to 100.
 */
class RangeThumbsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val thumbValues = floatArrayOf(0f, 100f)
    var thumbTouchListener: ThumbTouchListener? = null
    private var activeThumb = -1
    private val thumbWidth = 12 * resources.displayMetrics.density
    private val thumbPaint = Paint().apply { color = Color.WHITE }
    private val shadePaint = Paint().apply { color = Color.argb(150, 0, 0, 0) }

    fun setThumbValue(index: Int, value: Float) {
        thumbValues[index] = value.coerceIn(0f, 100f)
        invalidate()
    }

    private fun xOf(value: Float) = thumbWidth + (width - 2 * thumbWidth) * value / 100f

    private fun valueOf(x: Float): Float {
        val usable = width - 2 * thumbWidth
        if (usable <= 0) return 0f
        return ((x - thumbWidth) * 100f / usable).coerceIn(0f, 100f)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val startDistance = abs(event.x - xOf(thumbValues[0]))
                val endDistance = abs(event.x - xOf(thumbValues[1]))
                activeThumb = if (startDistance <= endDistance) 0 else 1
                thumbTouchListener?.onEnter(activeThumb, thumbValues[activeThumb])
                thumbTouchListener?.onDown(activeThumb, thumbValues[activeThumb])
            }
            MotionEvent.ACTION_MOVE -> {
                if (activeThumb < 0) return false
                var value = valueOf(event.x)
                // The start never passes the end, nor the end the start.
                value = if (activeThumb == 0) minOf(value, thumbValues[1]) else maxOf(value, thumbValues[0])
                setThumbValue(activeThumb, value)
                thumbTouchListener?.onMove(activeThumb, value)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (activeThumb >= 0) thumbTouchListener?.onExit(activeThumb, thumbValues[activeThumb])
                activeThumb = -1
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val startX = xOf(thumbValues[0])
        val endX = xOf(thumbValues[1])
        canvas.drawRect(0f, 0f, startX, height.toFloat(), shadePaint)
        canvas.drawRect(endX, 0f, width.toFloat(), height.toFloat(), shadePaint)
        canvas.drawRect(startX - thumbWidth, 0f, startX, height.toFloat(), thumbPaint)
        canvas.drawRect(endX, 0f, endX + thumbWidth, height.toFloat(), thumbPaint)
    }
}
