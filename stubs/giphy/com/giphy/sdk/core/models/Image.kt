// Stand-in for the GIPHY SDK (com.giphy.sdk.core.models.Image), not served by the registry.
package com.giphy.sdk.core.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One rendition of a media item. */
@Parcelize
data class Image(
    var gifUrl: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var webPUrl: String? = null,
    var mp4Url: String? = null
) : Parcelable
