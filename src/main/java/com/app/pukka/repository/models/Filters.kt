/*
 * Carries a subcategory name and an optional list of Filter items, and writes both into an Android
 * Parcel and rebuilds them from one.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class Filters(
    var filters: MutableList<Filter>? = mutableListOf(),
    val subcategory: String = "",
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them: the presence flag, then the
     * size, then each Filter, then subcategory. Kotlin evaluates arguments left to right, so the
     * list is read before the string.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { parcelCreator<Filter>().createFromParcel(parcel) },
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as 0, otherwise 1 followed by the size and the items
        val filters = filters
        if (filters == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(filters.size)
            for (filter in filters) {
                filter.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(subcategory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Filters> {
        override fun createFromParcel(parcel: Parcel): Filters {
            return Filters(parcel)
        }

        override fun newArray(size: Int): Array<Filters?> {
            return arrayOfNulls(size)
        }
    }
}
