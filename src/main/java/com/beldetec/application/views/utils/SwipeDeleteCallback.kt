/*
 * Base ItemTouchHelper callback for swipe-to-delete rows. Dragging is off, and a row counts as
 * swiped only after it moves left past 70% of its width. While a row slides, the strip it uncovers
 * is filled with a solid color and a delete icon is drawn at its right end, centred vertically. A
 * cancelled swipe skips the background and icon. Subclasses supply onSwiped.
 */
package com.beldetec.application.views.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R

abstract class SwipeDeleteCallback(mContext: Context) : ItemTouchHelper.Callback() {
    private val clearPaint = Paint()
    private val background = ColorDrawable()
    private val backgroundColor = Color.parseColor("#b80f0a")
    /**
     * The drawable must resolve, because a null here makes the !! below throw while the callback
     * is being constructed.
     */
    private val deleteIcon: Drawable? = ContextCompat.getDrawable(mContext, R.drawable.ic_delete_message)
    private val iconWidth: Int = deleteIcon!!.intrinsicWidth
    private val iconHeight: Int = deleteIcon!!.intrinsicHeight

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) = makeMovementFlags(0, ItemTouchHelper.LEFT)
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, viewHolder1: RecyclerView.ViewHolder): Boolean = false

    init {
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 0.7f

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView
        val itemHeight = itemView.height
        // A dX of 0 with no active touch counts as cancelled: no background or icon is drawn, and
        // only the CLEAR paint is applied over the rect from right + dX to right.
        val isCanceled = dX == 0f && !isCurrentlyActive
        if (isCanceled) {
            clearCanvas(c, itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }
        background.color = backgroundColor
        // dX is negative for a left swipe. For example, right 1080 and dX -300 give a background
        // from 780 to 1080.
        background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
        background.draw(c)
        val deleteIconTop = itemView.top + (itemHeight - iconHeight) / 2
        // The right margin equals the vertical gap. A 120 px row and a 48 px icon give 36, so a 48
        // px wide icon spans 996 to 1044 when right is 1080.
        val deleteIconMargin = (itemHeight - iconHeight) / 2
        val deleteIconLeft = itemView.right - deleteIconMargin - iconWidth
        val deleteIconRight = itemView.right - deleteIconMargin
        val deleteIconBottom = deleteIconTop + iconHeight
        deleteIcon!!.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom)
        deleteIcon.draw(c)
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)


    }

    private fun clearCanvas(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
        canvas.drawRect(left, top, right, bottom, clearPaint)
    }
}
