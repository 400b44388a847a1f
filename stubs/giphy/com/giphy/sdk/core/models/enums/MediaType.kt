// Stand-in for the GIPHY SDK (com.giphy.sdk.core.models.enums.MediaType), not served by the registry.
package com.giphy.sdk.core.models.enums

enum class MediaType { gif, sticker, text, emoji, video }
