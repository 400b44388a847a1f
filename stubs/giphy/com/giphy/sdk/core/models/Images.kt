// Stand-in for the GIPHY SDK (com.giphy.sdk.core.models.Images), not served by the registry.
package com.giphy.sdk.core.models

import android.os.Parcelable
import com.giphy.sdk.core.models.enums.RenditionType
import kotlinx.parcelize.Parcelize

/** The renditions of a media item. */
@Parcelize
data class Images(
    var original: Image? = null,
    var fixedWidth: Image? = null,
    var fixedWidthSmall: Image? = null,
    var fixedHeight: Image? = null,
    var fixedHeightSmall: Image? = null,
    var downsized: Image? = null,
    var downsizedMedium: Image? = null,
    var preview: Image? = null
) : Parcelable {
    /** The image of a rendition, falling back to the original. */
    fun imageWithRenditionType(renditionType: RenditionType): Image? {
        val image = when (renditionType) {
            RenditionType.original -> original
            RenditionType.fixedWidth -> fixedWidth
            RenditionType.fixedWidthSmall -> fixedWidthSmall
            RenditionType.fixedHeight -> fixedHeight
            RenditionType.fixedHeightSmall -> fixedHeightSmall
            RenditionType.downsized -> downsized
            RenditionType.downsizedMedium -> downsizedMedium
            RenditionType.preview -> preview
        }
        return image ?: original
    }
}
