// Stand-in for the GIPHY SDK (com.giphy.sdk.ui.GPHContentType), not served by the registry.
package com.giphy.sdk.ui

import com.giphy.sdk.core.models.enums.MediaType

enum class GPHContentType(val mediaType: MediaType) {
    gif(MediaType.gif), sticker(MediaType.sticker), text(MediaType.text), emoji(MediaType.emoji),
    recents(MediaType.gif), clips(MediaType.video)
}
