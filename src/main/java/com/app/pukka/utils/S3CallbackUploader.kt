package com.app.pukka.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Uploads media files to the media store: the file body is PUT to
 * <media url><folder>/<file name>, where a leading bucket segment of the folder
 * ("balmam/user_photos") is left out, so the file is read back from the same URL
 * GeneralFunctions builds. Results come back on the main thread.
 */
class S3CallbackUploader(val context: Context) {

    private val mainHandler = Handler(Looper.getMainLooper())

    /** callback gets true once the file is stored, false when the upload failed. */
    fun upload(file: File, folder: String, callback: (Boolean) -> Unit = {}) {
        put(file, folder, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback(false) }
            }

            override fun onResponse(call: Call, response: Response) {
                val success = response.isSuccessful
                response.close()
                mainHandler.post { callback(success) }
            }
        })
    }

    fun upload(file: File, folder: String, listener: S3UploadListener) {
        listener.onStart()
        put(file, folder, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { listener.onError(e.message ?: "") }
            }

            override fun onResponse(call: Call, response: Response) {
                val success = response.isSuccessful
                val message = response.message
                response.close()
                mainHandler.post {
                    if (success) {
                        listener.onProgress(100)
                        listener.onSuccess(file.name)
                    } else {
                        listener.onError(message)
                    }
                }
            }
        })
    }

    private fun put(file: File, folder: String, callback: Callback) {
        val key = folder.substringAfter('/', folder) + "/" + file.name
        val type = if (file.name.endsWith(".mp4")) "video/mp4" else "image/jpeg"
        val request = okhttp3.Request.Builder()
            .url(GeneralFunctions.mediaBaseUrl + key)
            .put(file.asRequestBody(type.toMediaTypeOrNull()))
            .build()
        client.newCall(request).enqueue(callback)
    }

    companion object {
        private val client = OkHttpClient()
    }
}
