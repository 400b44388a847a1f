// Stand-in for the GIPHY SDK (com.giphy.sdk.core.models.enums.RenditionType), not served by the registry.
package com.giphy.sdk.core.models.enums

enum class RenditionType {
    original, fixedWidth, fixedWidthSmall, fixedHeight, fixedHeightSmall, downsized, downsizedMedium, preview
}
