// Stand-in for LightCompressor (com.abedelazizshe.lightcompressorlibrary), not served by the registry.
// Written from the app's calls: it does not re-encode; each video is copied to the output place.
package com.abedelazizshe.lightcompressorlibrary

interface CompressionListener {
    fun onProgress(percent: Float)
    fun onStart()
    fun onSuccess(path: String?)
    fun onFailure(failureMessage: String?)
    fun onCancelled()
}
