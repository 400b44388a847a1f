// Stand-in for the GIPHY SDK (com.giphy.sdk.core.models.Media), not served by the registry.
package com.giphy.sdk.core.models

import android.os.Parcelable
import com.giphy.sdk.core.models.enums.MediaType
import kotlinx.parcelize.Parcelize

/** A GIF or sticker. */
@Parcelize
data class Media(
    val id: String,
    var title: String? = null,
    var url: String? = null,
    var type: MediaType? = MediaType.gif,
    var images: Images = Images(),
    var user: User? = null
) : Parcelable {
    /** Width over height of the original rendition (1 when unknown). */
    val aspectRatio: Float
        get() {
            val original = images.original ?: return 1f
            return if (original.height == 0) 1f else original.width.toFloat() / original.height
        }
}
