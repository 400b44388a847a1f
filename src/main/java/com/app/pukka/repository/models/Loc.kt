package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A point as the backend stores it: coordinates are longitude first, then latitude.
 */
data class Loc(
    val coordinates: List<Double>? = arrayListOf()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // -1 stands for null coordinates.
        val list = coordinates
        out.writeInt(list?.size ?: -1)
        list?.forEach { out.writeDouble(it) }
    }

    companion object CREATOR : Parcelable.Creator<Loc> {
        override fun createFromParcel(parcel: Parcel): Loc {
            val size = parcel.readInt()
            return Loc(if (size < 0) null else List(size) { parcel.readDouble() })
        }

        override fun newArray(size: Int): Array<Loc?> = arrayOfNulls(size)
    }
}
