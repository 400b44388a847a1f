package com.app.pukka.views.fragments

import android.content.Intent
import android.util.Log
import androidx.camera.core.VideoCapture
import com.app.pukka.views.activities.TrimmerActivity
import java.io.File

class CameraCaptureListener(
    private val videoFile: File,
    private val fragment: CameraFragment2
) : VideoCapture.OnVideoSavedCallback {

    override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
        Log.e("mediaPath", "Video capture succeeded: ${videoFile.absolutePath}")
        Log.e("mediaPath", "onVideoSaved: ${videoFile.exists()}")
        val intent = Intent(fragment.requireContext(), TrimmerActivity::class.java)
        intent.putExtra(
            "", File(
                videoFile.absolutePath
            ).toURI().toString()
        )
        intent.putExtra("duration", 30)
        fragment.startActivityForResult(intent, fragment.galleryRequestCode)
    }

    override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
        Log.e("CameraFragment", "Video capture failed: $message")
    }


}
