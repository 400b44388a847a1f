package com.app.pukka.VideoTrimmer.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.util.LongSparseArray
import android.view.View
import androidx.camera.camera2.internal.b0
import com.app.pukka.VideoTrimmer.utils.BackgroundTasks

/**
 * A strip of frames taken evenly across the video, drawn side by side.
 */
class TimeLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var videoUri: Uri? = null
    var thumbnails: LongSparseArray<Bitmap>? = null

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        if (w != oldW) getBitmap(w)
    }

    fun setVideo(uri: Uri) {
        videoUri = uri
        if (width > 0) getBitmap(width)
    }

    /**
     * Takes as many frames as fit in [viewWidth] at the view's height, in the background, and
     * hands them to the view on the main thread.
     */
    private fun getBitmap(viewWidth: Int) {
        val uri = videoUri ?: return
        val thumbSize = if (height > 0) height else viewWidth / 8
        if (thumbSize <= 0) return
        BackgroundTasks.execute(object : BackgroundTasks.BackgroundTask() {
            override fun run() {
                val frames = LongSparseArray<Bitmap>()
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(context, uri)
                    val durationUs = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLongOrNull() ?: 0L) * 1000
                    val count = (viewWidth + thumbSize - 1) / thumbSize
                    val interval = if (count > 0) durationUs / count else 0
                    for (i in 0 until count) {
                        val frame = retriever.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                            ?: continue
                        frames.put(i.toLong(), Bitmap.createScaledBitmap(frame, thumbSize, thumbSize, false))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    retriever.release()
                }
                post(b0(2, this@TimeLineView, frames))
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val frames = thumbnails ?: return
        var x = 0f
        for (i in 0 until frames.size()) {
            val bitmap = frames.valueAt(i)
            canvas.drawBitmap(bitmap, x, 0f, null)
            x += bitmap.width
        }
    }
}
