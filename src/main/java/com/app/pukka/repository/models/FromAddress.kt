/*
 * Stores a latitude and longitude pair with street text, and passes them through an Android Parcel
 * using CREATOR.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class FromAddress(
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var street: String = "",
    ) : Parcelable {
    /**
     * Reads lat, then lng, then street, in the same order writeToParcel uses. The !! throws if
     * street comes back null, which cannot happen for a value written from the non-null property.
     */
    constructor(parcel: Parcel) : this(
        lat = parcel.readDouble(),
        lng = parcel.readDouble(),
        street = parcel.readString()!!
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeString(street)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FromAddress> {
        override fun createFromParcel(parcel: Parcel): FromAddress {
            return FromAddress(parcel)
        }

        override fun newArray(size: Int): Array<FromAddress?> {
            return arrayOfNulls(size)
        }
    }
}
