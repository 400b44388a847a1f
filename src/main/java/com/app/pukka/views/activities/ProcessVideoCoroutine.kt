/*
 * Compresses the given videos with the LightCompressor library and loads the result back into
 * TrimmerActivity. run builds a storage configuration named by the current time in the downloads
 * location and a very-high-quality configuration, then starts the compressor with a
 * VideoCompressListener. Progress callbacks post a ProgressRunnable to the UI thread, which shows
 * the percentage in the title view. The start, success and failure callbacks restore the
 * edit-video title and dismiss the activity's networkHelper dialog. On success, the compressed
 * path is stored in compressPath and set as the videoTrimmer's video.
 */
package com.app.pukka.views.activities

import android.net.Uri
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.SaveLocation
import com.abedelazizshe.lightcompressorlibrary.config.StorageConfiguration

class ProcessVideoCoroutine(private val activity: TrimmerActivity,private val uriList: List<Uri>) {
    fun run(){
        val applicationContext = activity.applicationContext
        // The current time in milliseconds names the output.
        val videoName = System.currentTimeMillis().toString()
        val storageConfiguration = StorageConfiguration(videoName, SaveLocation.downloads)
        val configuration = Configuration(VideoQuality.VERY_HIGH, true)
        val listener = VideoCompressListener(activity)
        // The library compresses the videos one after the other and reports to the listener.
        VideoCompressor.start(
            applicationContext, uriList, false, storageConfiguration, configuration, listener
        )
    }
    class VideoCompressListener(val activity: TrimmerActivity) : CompressionListener {
        override fun onProgress(percent: Float) {
            // The update goes through runOnUiThread, so the title view is only changed on the UI
            // thread.
            activity.runOnUiThread(ProgressRunnable(activity, percent))
        }

        /**
         * onStart, onSuccess and onFailure all restore the edit-video title and dismiss networkHelper.
         */
        override fun onStart() {
            activity.findViewById<TextView>(ViewIds.tvTitle).text = activity.getString(R.string.st_edit_video)
            activity.networkHelper.dismissDialog()
        }

        override fun onSuccess(path: String?) {
            activity.networkHelper.dismissDialog()
            activity.findViewById<TextView>(ViewIds.tvTitle).text = activity.getString(R.string.st_edit_video)
            activity.compressPath = path.toString()
            // videoTrimmer must be set before compression succeeds, or the !! throws.
            activity.videoTrimmer!!.setVideoURI(Uri.parse(activity.compressPath))
        }

        /**
         * Cancelling leaves the title and the dialog as they are.
         */
        override fun onCancelled() {
        }

        override fun onFailure(failureMessage: String?) {
            activity.findViewById<TextView>(ViewIds.tvTitle).text = activity.getString(R.string.st_edit_video)
            activity.networkHelper.dismissDialog()
        }
    }
}
