/*
 * Bundles a FilterRequest with an age range that defaults to 18 through 100, online and verified
 * switches, and search text, and makes all of it Parcelable.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class GetFavouriteRequestModel(
    var filter: FilterRequest = FilterRequest(),
    var maxAge: Int = 100,
    var minAge: Int = 18,
    var online: Boolean = false,
    var search: String = "",
    var verifiedUser: Boolean = false,
): Parcelable {
    /**
     * The nested FilterRequest is read first because writeToParcel writes it first. The two
     * booleans travel as ints: true is written as 1, and any nonzero value reads back as true.
     */
    constructor(parcel: Parcel) : this(
        filter = parcelCreator<FilterRequest>().createFromParcel(parcel),
        maxAge = parcel.readInt(),
        minAge = parcel.readInt(),
        online = parcel.readInt() != 0,
        search = parcel.readString()!!,
        verifiedUser = parcel.readInt() != 0
    ) {
    }

    /**
     * The write order here must match the Parcel constructor field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        filter.writeToParcel(parcel, flags)
        parcel.writeInt(maxAge)
        parcel.writeInt(minAge)
        parcel.writeInt(if (online) 1 else 0)
        parcel.writeString(search)
        parcel.writeInt(if (verifiedUser) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetFavouriteRequestModel> {
        override fun createFromParcel(parcel: Parcel): GetFavouriteRequestModel {
            return GetFavouriteRequestModel(parcel)
        }

        override fun newArray(size: Int): Array<GetFavouriteRequestModel?> {
            return arrayOfNulls(size)
        }
    }
}
