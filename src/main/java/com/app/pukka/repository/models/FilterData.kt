/*
 * Holds two nullable Filter lists, each defaulting to empty; not Parcelable.
 */
package com.app.pukka.repository.models

data class FilterData(
    var seekingFilters: List<Filter>? = arrayListOf(),
    var myFilters: List<Filter>?= arrayListOf()
){

}
