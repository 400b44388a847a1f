package com.app.pukka.views.dialgofragments

import com.app.pukka.repository.models.Chat
import java.io.File

/**
 * Handles the upload result. On success, the uploaded file's name is used to build a group share
 * link, which goes to ShareLinkIntentLauncher.
 */
class ThumbnailUploadCallback(
    val owner: GroupOptionDialogFragment,
    val chat: Chat,
    val file: File
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            owner.showProgress()
            val name = file.name
            val task = androidx.compose.animation.core.c.z0(
                androidx.compose.animation.core.c.D(),
                GroupShareLinkBuilder(chat, owner, name)
            )
            val launcher = ShareLinkIntentLauncher(owner)
            val successListener = androidx.camera.core.impl.d0(launcher)
            val executor = com.google.android.gms.tasks.n.a
            task.f(executor, successListener)
            // Success and failure listeners share one executor, and failures go to
            // MultiCallback(0).
            task.d(executor, MultiCallback(0))
        } else {
            owner.showProgress()
        }
    }
}
