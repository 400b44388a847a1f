// Stand-in for UwMediaPicker (imported by the app as com.beltelio.uwmediapicker), not served by the
// registry. Written from the app's calls.
package com.beltelio.uwmediapicker.model

/** One picked item: the path of its file (for a compressed image, the compressed copy). */
data class UwMediaPickerMediaModel(val mediaPath: String, val mediaType: UwMediaPickerMediaType)
