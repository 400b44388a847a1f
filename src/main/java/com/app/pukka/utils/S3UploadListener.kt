package com.app.pukka.utils

/**
 * Progress of one media upload; onSuccess gets the name the media is stored under.
 */
interface S3UploadListener {
    fun onStart()
    fun onProgress(percent: Int)
    fun onSuccess(url: String)
    fun onError(errorMessage: String)
}
