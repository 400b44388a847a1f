// Stand-in for the GIPHY SDK (com.giphy.sdk.ui.themes.GridType), not served by the registry.
package com.giphy.sdk.ui.themes

enum class GridType { waterfall, carousel, emoji }
