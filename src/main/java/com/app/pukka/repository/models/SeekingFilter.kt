/*
 * Represents one search filter and makes it Parcelable by hand; fields are written and read back
 * in constructor order.
 */
package com.app.pukka.repository.models

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * Suppresses the missing-creator lint check; CREATOR is declared in the companion below.
 */
@SuppressLint("ParcelCreator")
data class SeekingFilter(
    var filterId: String="",
    var filterName: String="",
    var filterValue: ArrayList<String>? = ArrayList(),
    var findType: String="INARRAY",
    var order: Int = 0): Parcelable {

    override fun describeContents() = 0

    /**
     * Field order here must match the reads in createFromParcel exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(filterId)
        writeString(filterName)
        writeStringList(filterValue)
        writeString(findType)
        writeInt(order)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SeekingFilter> {
            override fun createFromParcel(parcel: Parcel): SeekingFilter = with(parcel) {
                // The string fields are non-null, so the !! calls hold; a null filterValue reads
                // back as null.
                SeekingFilter(
                    readString()!!,
                    readString()!!,
                    createStringArrayList(),
                    readString()!!,
                    readInt()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<SeekingFilter>(size)
        }
    }
}
