// Stand-in for the GIPHY SDK (com.giphy.sdk.ui.themes.GPHTheme), not served by the registry.
package com.giphy.sdk.ui.themes

enum class GPHTheme { Automatic, Dark, Light }
