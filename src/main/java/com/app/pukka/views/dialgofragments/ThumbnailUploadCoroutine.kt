package com.app.pukka.views.dialgofragments

import android.widget.Toast
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.S3CallbackUploader
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import java.io.File

/**
 * Coroutine helper for thumbnail processing and upload.
 */
internal suspend fun uploadThumbnail(
    fragment: EventOptionsDialogFragment,
    filePath: String,
    thumbnailPath: String,
    mediaId: String,
    mediaType: String
) {
    // Progress is shown before the download, and each of the three exit paths below hides it
    // again.
    fragment.showProgress()
    val imageUrl = GeneralFunctions.getEventImageUrl(filePath)
    // Writes a resized copy of the event image to thumbnailPath; when this returns false, nothing
    // is uploaded.
    val isReady = GeneralFunctions.downloadAndResizeImage(
        imageUrl, 600, 600, 80, thumbnailPath, fragment.requireContext()
    )
    if (isReady) {
        val mFile = File(thumbnailPath)
        val s3Uploader = S3CallbackUploader(fragment.requireContext())
        s3Uploader.upload(mFile, "balmam/thumbnails") { resp ->
            if (resp) {
                fragment.hideProgress()
                // The share link carries the event id, its title and the thumbnail file name. If
                // building the link fails, the error is printed and the user is told with a toast.
                FirebaseDynamicLinks.getInstance()
                    .shortLinkAsync(ShortLinkAction(fragment, mediaId, mediaType, mFile.name))
                    .addOnSuccessListener { ShareLinkHandler(fragment).invoke(it) }
                    .addOnFailureListener { e ->
                        e.printStackTrace()
                        fragment.context?.let {
                            Toast.makeText(it, "Unable to create share link", Toast.LENGTH_SHORT).show()
                        }
                    }
            } else {
                fragment.hideProgress()
            }
        }
    } else {
        fragment.hideProgress()
    }
}
