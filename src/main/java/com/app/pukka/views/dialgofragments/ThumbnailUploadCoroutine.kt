package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.app.pukka.BuildConfig
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.S3CallbackUploader
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import java.io.File

/**
 * Coroutine helper for thumbnail processing and upload.
 */
internal suspend fun uploadThumbnail(
    fragment: EventOptionDialogFragment,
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
                // The deep link carries mediaId, mediaType and the thumbnail file name. If
                // building the link fails, the error is only printed and onShow is never called.
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse("https://links.example/events?id=$mediaId&mType=$mediaType&tName=${mFile.name}"))
                    .setDynamicLinkDomain("links.example")
                    .setAndroidParameters(
                        DynamicLink.AndroidParameters.Builder(BuildConfig.APPLICATION_ID)
                            .also(DynamicLinkParamsInitializer)
                            .build()
                    )
                    .setSocialMetaTagParameters(
                        DynamicLink.SocialMetaTagParameters.Builder()
                            .setTitle(fragment.getString(R.string.st_app_name))
                            .build()
                    )
                    .buildShortDynamicLink()
                    .addOnSuccessListener { result -> fragment.onShow(result.shortLink.toString()) }
                    .addOnFailureListener { e -> e.printStackTrace() }
            } else {
                fragment.hideProgress()
            }
        }
    } else {
        fragment.hideProgress()
    }
}
