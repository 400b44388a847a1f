// Stand-in for LightCompressor (com.abedelazizshe.lightcompressorlibrary), not served by the registry.
// Written from the app's calls: it does not re-encode; each video is copied to the output place.
package com.abedelazizshe.lightcompressorlibrary.config

import android.os.Environment

object SaveLocation {
    val pictures: String = Environment.DIRECTORY_PICTURES
    val downloads: String = Environment.DIRECTORY_DOWNLOADS
    val movies: String = Environment.DIRECTORY_MOVIES
}
