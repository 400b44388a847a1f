/*
 * Parcelable filter entry holding an id, a name, a value list, a match type and an order.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * findType defaults to INARRAY, and filterValue defaults to an empty list but can still be set to
 * null.
 */
@Parcelize
data class MyFilter(
    var filterId:String="",
    var filterName:String="",
    var filterValue: ArrayList<String>? = ArrayList(),
    var findType : String = "INARRAY",
    var order:Int=0
):Parcelable
