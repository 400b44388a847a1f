package com.app.pukka.VideoTrimmer.interfaces

import android.net.Uri

/**
 * Reports the steps of one trim: started, the trimmed file, cancelled, or failed.
 */
interface TrimmerListener {
    fun onTrimStarted()
    fun getResult(uri: Uri?)
    fun cancelAction()
    fun onError(message: String?)
}
