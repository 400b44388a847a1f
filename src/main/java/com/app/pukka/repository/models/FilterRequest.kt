/*
 * Parcelable, fully mutable holder of a filter's id, name, values and findType, all defaulting to
 * empty.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FilterRequest(
    var filterId: String="",
    var filterName: String="",
    var filterValue: ArrayList<String>?= arrayListOf(),
    var findType: String=""
): Parcelable
