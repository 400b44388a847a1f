/*
 * Receives CameraX recording events for one output file and acts only on Finalize. A finalize
 * carrying an error is logged. A successful one opens TrimmerActivity for the file through the
 * recorder fragment, whose galleryRequestCode tags the result. Start, status and other events are
 * ignored.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.util.Log
import androidx.camera.video.OutputResults
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import com.app.pukka.views.activities.TrimmerActivity
import java.io.File

class VideoCaptureCallback(
    private val outputFile: File,
    private val fragment: VideoRecorderFragment
) : Consumer<VideoRecordEvent> {

    /** A finished recording is reported once, as saved or as failed. */
    override fun accept(event: VideoRecordEvent) {
        if (event is VideoRecordEvent.Finalize) {
            // Finalize arrives for failed recordings too; a null cause gives an empty message.
            if (event.hasError()) onError(event.error, event.cause?.message ?: "", event.cause)
            else onVideoSaved(event.outputResults)
        }
    }


    fun onVideoSaved(
        outputFileResults: OutputResults
    ) {
        Log.e("mediaPath", "Video capture succeeded: ${outputFile.absolutePath}")

        Log.e("mediaPath", "onVideoSaved: ${outputFile.exists()}")


                    // A fragment detached by the time the save completes has no context;
                    // the finished recording is then ignored.
                    val context = fragment.context ?: return
                    val intent = Intent(context, TrimmerActivity::class.java)
                    // The path is turned into a file: URI string before it is passed; the duration
                    // extra is fixed at 30.
                    intent.putExtra("", File(outputFile.absolutePath).toURI().toString())
                    intent.putExtra("duration", 30)
                    // The result returns to the fragment's onActivityResult under
                    // galleryRequestCode.
                    fragment.startActivityForResult(
                        intent, fragment.galleryRequestCode
                    )
    }

    fun onError(
        videoCaptureError: Int,
        message: String,
        cause: Throwable?
    ) {
        // The failure is only logged; the fragment is not told.
        Log.e("CameraFragment", "Video capture failed: $message")
    }
}
