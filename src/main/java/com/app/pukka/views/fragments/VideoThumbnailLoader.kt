/*
 * Grabs the video's frame at time 0 and writes it as a JPEG at quality 30 into the cache directory
 * of the fragment's context. It returns that file, or null when no frame comes back.
 */
package com.app.pukka.views.fragments

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File
import java.io.FileOutputStream

class VideoThumbnailLoader(private val videoPath: String?, private val fragment: ShareFragment?) {
    fun load(): File? {
        val retriever = MediaMetadataRetriever()
        try {
        retriever.setDataSource(videoPath)
        // Retrieve the frame at 0 microseconds
        val frameAtTimeMicros: Bitmap? = retriever.getFrameAtTime(0)
        var thumbnailImage: File? = null
        if (frameAtTimeMicros != null) {
            val fileNameWithOutExt = "thumbnail_" + System.currentTimeMillis()
            // The fragment is only touched when a frame exists; requireContext throws if it is no
            // longer attached.
            val baseDirectory: File = fragment!!.requireContext().cacheDir
            val thumbnailName = "$fileNameWithOutExt.jpg"
            thumbnailImage = File(baseDirectory, thumbnailName)
            // Save the bitmap as an image file
            FileOutputStream(thumbnailImage).use { out ->
                frameAtTimeMicros.compress(Bitmap.CompressFormat.JPEG, 30, out)
            }
        }
        return thumbnailImage
        } finally {
            // Runs even when setDataSource or the write throws.
            retriever.release()
        }
    }
}
