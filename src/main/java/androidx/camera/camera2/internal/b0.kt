/*
 * Runnable that, for opcode 2 only, gives a timeline view its thumbnail bitmaps and invalidates it
 * so they are drawn; other opcodes do nothing.
 */
package androidx.camera.camera2.internal

import android.graphics.Bitmap
import com.app.pukka.VideoTrimmer.view.TimeLineView

class b0(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        when (opcode) {
            2 -> {
                val timeLineView = target as TimeLineView
                timeLineView.thumbnails = argument as android.util.LongSparseArray<Bitmap>
                timeLineView.invalidate()
            }
        }
    }
}
