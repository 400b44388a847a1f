/*
 * Holds one profile filter as an id, a name and a list of string values, and moves it through an
 * Android Parcel by writing those three fields and reading them back in the same order.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class ProfileFilters(
    val filterId: String = "",
    val filterName: String = "",
    val filterValue: List<String>? = arrayListOf()
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; a null id or name in the Parcel
     * would throw here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filterId)
        parcel.writeString(filterName)
        parcel.writeStringList(filterValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileFilters> {
            override fun createFromParcel(parcel: Parcel): ProfileFilters {
                return ProfileFilters(parcel)
            }

            override fun newArray(size: Int): Array<ProfileFilters?> {
                return arrayOfNulls(size)
            }
        }
    }
}
