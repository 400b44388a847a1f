// Stand-in for LightCompressor (com.abedelazizshe.lightcompressorlibrary), not served by the registry.
// Written from the app's calls: it does not re-encode; each video is copied to the output place.
package com.abedelazizshe.lightcompressorlibrary.config

/** Where the output goes: a file name (without extension) in one of the SaveLocation folders. */
data class StorageConfiguration(
    var fileName: String? = null,
    var saveAt: String = SaveLocation.movies,
    var isExternal: Boolean = true
)
