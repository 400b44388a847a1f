// Stand-in for the GIPHY SDK (com.giphy.sdk.ui.GPHSettings), not served by the registry.
package com.giphy.sdk.ui

import android.os.Parcelable
import com.giphy.sdk.core.models.enums.RatingType
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.themes.GPHTheme
import com.giphy.sdk.ui.themes.GridType
import kotlinx.parcelize.Parcelize

/** How the picker looks and what it offers. */
@Parcelize
data class GPHSettings(
    var gridType: GridType = GridType.waterfall,
    var theme: GPHTheme = GPHTheme.Automatic,
    var mediaTypeConfig: Array<GPHContentType> = arrayOf(GPHContentType.gif, GPHContentType.sticker),
    var showConfirmationScreen: Boolean = false,
    var rating: RatingType = RatingType.pg13,
    var renditionType: RenditionType? = null,
    var confirmationRenditionType: RenditionType? = null,
    var showCheckeredBackground: Boolean = false,
    var stickerColumnCount: Int = 3,
    var selectedContentType: GPHContentType = GPHContentType.gif,
    var showSuggestionsBar: Boolean = true
) : Parcelable
