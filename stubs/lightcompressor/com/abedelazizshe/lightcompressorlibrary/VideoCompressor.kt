// Stand-in for LightCompressor (com.abedelazizshe.lightcompressorlibrary), not served by the registry.
// Written from the app's calls: it does not re-encode; each video is copied to the output place.
// The videos are handled one after the other on the main thread, where the listener is called:
// onStart, then the copy, onProgress(100) and onSuccess(path of the copy), or onFailure.
package com.abedelazizshe.lightcompressorlibrary

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.StorageConfiguration
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

object VideoCompressor {
    @Volatile
    private var cancelled = false

    fun start(
        context: Context,
        uris: List<Uri>,
        isStreamable: Boolean,
        storageConfiguration: StorageConfiguration,
        configureWith: Configuration,
        listener: CompressionListener
    ) {
        cancelled = false
        val main = Handler(Looper.getMainLooper())
        uris.forEachIndexed { index, uri ->
            main.post {
                if (cancelled) {
                    listener.onCancelled()
                    return@post
                }
                listener.onStart()
                try {
                    val folder = context.getExternalFilesDir(storageConfiguration.saveAt) ?: File(context.filesDir, storageConfiguration.saveAt)
                    folder.mkdirs()
                    val base = storageConfiguration.fileName ?: System.currentTimeMillis().toString()
                    val name = if (uris.size > 1) "${base}_$index.mp4" else "$base.mp4"
                    val output = File(folder, name)
                    open(context, uri).use { input -> output.outputStream().use { input.copyTo(it) } }
                    listener.onProgress(100f)
                    listener.onSuccess(output.absolutePath)
                } catch (e: Exception) {
                    listener.onFailure(e.message ?: e.toString())
                }
            }
        }
    }

    fun cancel() {
        cancelled = true
    }

    private fun open(context: Context, uri: Uri): InputStream =
        if (uri.scheme == null || uri.scheme == "file") FileInputStream(File(uri.path!!))
        else context.contentResolver.openInputStream(uri) ?: throw IllegalStateException("Cannot read $uri")
}
