package com.app.pukka.views.activities

import android.net.Uri
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds
import kotlin.jvm.internal.Ref

/**
 * Compresses every uri in uriList and reports progress and results back to the TrimmerActivity.
 */
class ProcessVideoCoroutine(private val activity: TrimmerActivity,private val uriList: List<Uri>) {
    fun run(){
        val applicationContext = activity.applicationContext
        val destinationUri = com.abedelazizshe.lightcompressorlibrary.config.b.downloads
        // The current time in milliseconds names the output. Every video in one run shares this
        // name and configuration.
        val videoName = System.currentTimeMillis().toString()
        val configuration = com.abedelazizshe.lightcompressorlibrary.config.c(videoName, destinationUri)
        val storageConfiguration = com.abedelazizshe.lightcompressorlibrary.config.a(
            com.abedelazizshe.lightcompressorlibrary.f.VERY_HIGH,
            true)
        val listener = VideoCompressListener(activity)
        val compressionJob = com.abedelazizshe.lightcompressorlibrary.c.b_3
        // This one reference is handed to every job.
        val streamableFile = Ref.ObjectRef<String>()
        val length = uriList.size
        // One compression job is launched per video
        for (position in 0 until length) {
            androidx.appcompat.widget.l.G(
                compressionJob, null, null,
                com.abedelazizshe.lightcompressorlibrary.d(
                    applicationContext, configuration, false, streamableFile, uriList,
                    position, listener, storageConfiguration, null
                ),
                3
            )
        }
    }
    class VideoCompressListener(val activity: TrimmerActivity) : com.abedelazizshe.lightcompressorlibrary.a {
        override fun a( percent: Float) {
            // Progress reaches the title only through the UI thread.
            activity.runOnUiThread(ProgressRunnable(activity, percent))
        }

        /**
         * b, c and e all restore the edit-video title and dismiss networkHelper.
         */
        override fun b() {
            activity.findViewById<TextView>(ViewIds.tvTitle).text = activity.getString(R.string.st_edit_video)
            activity.networkHelper.dismiss()
        }

        override fun c( path: String?) {
            activity.networkHelper.dismiss()
            activity.findViewById<TextView>(ViewIds.tvTitle).text = activity.getString(R.string.st_edit_video)
            activity.compressPath = path.toString()
            // videoTrimmer must already be set, or this throws.
            activity.videoTrimmer!!.setVideoURI(Uri.parse(activity.compressPath))
        }

        override fun d() {
        }

        override fun e( error: String?) {
            activity.findViewById<TextView>(ViewIds.tvTitle).text = activity.getString(R.string.st_edit_video)
            activity.networkHelper.dismiss()
        }
    }
}
