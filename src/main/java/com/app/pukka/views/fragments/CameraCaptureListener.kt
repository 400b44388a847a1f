/*
 * Listens to video recording events and acts only on the finalize event. A failed recording is
 * logged. A saved recording opens the trimmer screen with the file's URI and a duration of 30, and
 * the camera fragment receives the result under its gallery request code.
 */
package com.app.pukka.views.fragments

import android.content.Intent
import android.util.Log
import androidx.camera.video.OutputResults
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import com.app.pukka.views.activities.TrimmerActivity
import java.io.File

class CameraCaptureListener(
    private val videoFile: File,
    private val fragment: CameraFragment2
) : Consumer<VideoRecordEvent> {

    /** A finished recording is reported once, as saved or as failed. */
    override fun accept(event: VideoRecordEvent) {
        if (event is VideoRecordEvent.Finalize) {
            // A null cause gives an empty message.
            if (event.hasError()) onError(event.error, event.cause?.message ?: "", event.cause)
            else onVideoSaved(event.outputResults)
        }
    }


    fun onVideoSaved(outputFileResults: OutputResults) {
        Log.e("mediaPath", "Video capture succeeded: ${videoFile.absolutePath}")
        Log.e("mediaPath", "onVideoSaved: ${videoFile.exists()}")
        // A null context means the fragment is detached, so the method returns before building the
        // intent.
        val intent = Intent(fragment.context ?: return, TrimmerActivity::class.java)
        intent.putExtra(
            "", File(
                videoFile.absolutePath
            ).toURI().toString()
        )
        intent.putExtra("duration", 30)
        fragment.startActivityForResult(intent, fragment.galleryRequestCode)
    }

    fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
        Log.e("CameraFragment", "Video capture failed: $message")
    }


}
