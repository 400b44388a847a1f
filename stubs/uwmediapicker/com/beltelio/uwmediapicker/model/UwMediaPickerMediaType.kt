// Stand-in for UwMediaPicker (imported by the app as com.beltelio.uwmediapicker), not served by the
// registry. Written from the app's calls.
package com.beltelio.uwmediapicker.model

enum class UwMediaPickerMediaType { IMAGE, VIDEO }
