/*
 * Story-query filter that can be passed between Android components as a Parcel. writeToParcel
 * writes the nested filter first and then four ints. The Parcel constructor reads them back in
 * that same order, so the two must always be changed together.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class GetStoriesRequestModel(
    var filter: FilterRequest = FilterRequest(),

    var maxDistance:  Int = 100,
    var minDistance:  Int = 0,
    var online:       Boolean = false,
    var verifiedUser: Boolean = false

) : Parcelable {
    constructor(parcel: Parcel) : this(
        filter                  = parcelCreator<FilterRequest>().createFromParcel(parcel),
        maxDistance             = parcel.readInt(),
        minDistance             = parcel.readInt(),
        online                  = (parcel.readInt() != 0),
        verifiedUser            = (parcel.readInt() != 0)){

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        filter.writeToParcel(parcel, flags)
        parcel.writeInt(maxDistance)
        parcel.writeInt(minDistance)
        // Booleans travel as ints, 1 for true and 0 for false; the Parcel constructor treats any
        // nonzero value as true.
        parcel.writeInt(if (online) 1 else 0)
        parcel.writeInt(if (verifiedUser) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<GetStoriesRequestModel> {
            override fun createFromParcel(parcel: Parcel) = GetStoriesRequestModel(parcel)

            override fun newArray(size: Int) = arrayOfNulls<GetStoriesRequestModel?>(size)

        }
    }

}
