package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.util.Log
import androidx.camera.core.VideoCapture
import com.app.pukka.views.activities.TrimmerActivity
import java.io.File

class VideoCaptureCallback(
    private val outputFile: File,
    private val fragment: VideoRecorderFragment
) : VideoCapture.OnVideoSavedCallback {

    override fun onVideoSaved(
        outputFileResults: VideoCapture.OutputFileResults
    ) {
        Log.e("mediaPath", "Video capture succeeded: ${outputFile.absolutePath}")

        Log.e("mediaPath", "onVideoSaved: ${outputFile.exists()}")


                    // requireContext throws if the fragment is detached by the time the save
                    // completes.
                    val context = fragment.requireContext()
                    val intent = Intent(context, TrimmerActivity::class.java)
                    // The file goes in as a file: URI string under an empty key; the receiving
                    // activity must read the same key.
                    intent.putExtra("", File(outputFile.absolutePath).toURI().toString())
                    intent.putExtra("duration", 30)
                    fragment.startActivityForResult(
                        intent, fragment.galleryRequestCode
                    )
    }

    override fun onError(
        videoCaptureError: Int,
        message: String,
        cause: Throwable?
    ) {
        // On failure nothing is launched; the error is only logged.
        Log.e("CameraFragment", "Video capture failed: $message")
    }
}
