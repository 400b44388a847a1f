/*
 * Parcelable holder that bundles image lists, a display name, two filter lists, one NsfwImages
 * video and dob.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Each nullable field defaults to an empty list, an empty string or an empty NsfwImages rather
 * than null, and dob is the only non-null field.
 */
@Parcelize
data class MyDetailRequestModel(
    var images: List<String>? = ArrayList(),
    var nsfwImages: List<NsfwImages>? = ArrayList(),
    var displayName: String? = "",
    var myFilters: List<MyFilter>? = ArrayList(),
    var seekingFilters: List<SeekingFilter>? = ArrayList(),
    var nsfwVideo: NsfwImages? = NsfwImages(),
    var dob: String = ""
) : Parcelable
