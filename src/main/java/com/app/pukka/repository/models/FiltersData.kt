/*
 * Holds filter settings: optional lists of all filters and free filters, age and distance ranges,
 * and boolean switches. It is not Parcelable.
 */
package com.app.pukka.repository.models

data class FiltersData(
    var allFilters: MutableList<AllFilter>? = mutableListOf(),
    var freeFilters: MutableList<Filter>? = mutableListOf(),
    val seekingAge: MinMax = MinMax(),
    val seekingDistance: MinMax = MinMax(),
    val isPremium: Boolean = false,
    var isShowOnline: Boolean = false,
    var isShowVerifiedUsers: Boolean = false,
    var isShowUsersWithProfileVideos: Boolean = false,
)
