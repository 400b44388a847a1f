package com.app.pukka.views.dialgofragments

import com.app.pukka.repository.models.Chat
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.S3CallbackUploader
import java.io.File

// Resizes the chat photo into a thumbnail file and uploads it.
class ThumbnailUploadCoroutine2(
    val owner: GroupOptionsDialogFragment,
    val photoUrl: String,
    val thumbnailPath: String,
    val chat: Chat
) {
    suspend fun run() {
        owner.showProgress()
        val url = GeneralFunctions.getUserPhotoUrl(photoUrl)
        val context = owner.requireContext()
        // This resizes with 600, 600 and 80 and writes the result to thumbnailPath. If it returns
        // false, nothing is uploaded and only hideProgress runs.
        if (GeneralFunctions.downloadAndResizeImage(url, 600, 600, 80, thumbnailPath, context)) {
            val file = File(thumbnailPath)
            val uploadContext = owner.requireContext()
            val s3Uploader = S3CallbackUploader(uploadContext)
            // Files go under the "balmam/thumbnails" prefix, and ThumbnailUploadCallback receives
            // the result.
            s3Uploader.upload(file, "balmam/thumbnails", ThumbnailUploadCallback(owner, chat, file))
        } else {
            owner.hideProgress()
        }
    }
}
