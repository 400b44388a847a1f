// Stand-in for LightCompressor (com.abedelazizshe.lightcompressorlibrary), not served by the registry.
// Written from the app's calls: it does not re-encode; each video is copied to the output place.
package com.abedelazizshe.lightcompressorlibrary

enum class VideoQuality { VERY_HIGH, HIGH, MEDIUM, LOW, VERY_LOW }
