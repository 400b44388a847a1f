/*
 * Handles the close action of a dialog and the save action of the trimmer, picking the branch by
 * action id and casting the untyped target to match. Saving pauses the video and reads the file
 * length from its metadata. It widens a very short selection, tells the listener trimming began,
 * and hands the cut to a background task. A selection that still covers the whole clip returns the
 * original uri without cutting.
 */
package com.app.pukka.VideoTrimmer

import android.media.MediaMetadataRetriever
import android.view.View
import com.app.pukka.VideoTrimmer.utils.BackgroundTasks
import com.app.pukka.views.dialgofragments.BaseDialogFragment2
import java.io.File

class DialogClickListener(private val actionId: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            1 -> {
                val dialog = target as BaseDialogFragment2
                dialog.dismiss()
            }
            0 -> {
                val trimmer = target as K4LVideoTrimmer
                // A cut is needed only when the selection drops part of the clip.
                if (trimmer.startPosition > 0 || trimmer.endPosition < trimmer.duration) {
                    trimmer.playView!!.visibility = View.VISIBLE
                    trimmer.videoView!!.pause()

                    val retriever = MediaMetadataRetriever()
                    retriever.setDataSource(trimmer.context, trimmer.videoUri)
                    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    retriever.release()
                    // Metadata gives the length as text in milliseconds; if it is missing, the
                    // value is null and the stretch below is skipped.
                    val fileDuration = duration?.toLong()
                    val file = File(trimmer.videoUri!!.path)

                    // Stretch a selection shorter than one second to one second
                    if (trimmer.selectedDuration < 1000 && fileDuration != null) {
                        // Example: a 400 ms selection lacks 600 ms. If more than 600 ms follows
                        // the end, the end moves 600 later; else if the start is past 600, the
                        // start moves 600 earlier; otherwise the selection stays short.
                        if (fileDuration - trimmer.endPosition > 1000 - trimmer.selectedDuration) {
                            trimmer.endPosition += 1000 - trimmer.selectedDuration
                        } else if (trimmer.startPosition > 1000 - trimmer.selectedDuration) {
                            trimmer.startPosition -= 1000 - trimmer.selectedDuration
                        }
                    }

                    trimmer.trimVideoListener?.onTrimStarted()
                    BackgroundTasks.execute(VideoSaveTask(file, trimmer))
                } else {
                    trimmer.trimVideoListener?.getResult(trimmer.videoUri)
                }
            }
        }
    }
}
