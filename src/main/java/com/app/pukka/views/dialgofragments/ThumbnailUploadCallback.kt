/*
 * Receives the outcome of the thumbnail upload. On success it shows progress, requests a Firebase
 * short dynamic link built from the chat, the dialog and the uploaded file name, and passes the
 * link to the share launcher. On failure it only hides progress.
 */
package com.app.pukka.views.dialgofragments

import com.app.pukka.repository.models.Chat
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import java.io.File

class ThumbnailUploadCallback(
    val owner: GroupOptionsDialogFragment,
    val chat: Chat,
    val file: File
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            owner.showProgress()
            val name = file.name
            val task = FirebaseDynamicLinks.getInstance().shortLinkAsync(
                GroupShareLinkBuilder(chat, owner, name)
            )
            val launcher = ShareLinkIntentLauncher(owner)
            // Every listener runs on the main thread, and both failure listeners run, so progress
            // is hidden whether the link request succeeds or fails.
            val executor = TaskExecutors.MAIN_THREAD
            task.addOnSuccessListener(executor) { link -> owner.hideProgress(); launcher(link) }
            task.addOnFailureListener(executor, MultiCallback(0))
            task.addOnFailureListener(executor) { owner.hideProgress() }
        } else {
            owner.hideProgress()
        }
    }
}
