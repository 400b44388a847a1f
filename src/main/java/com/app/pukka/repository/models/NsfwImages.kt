/*
 * Holds an image's name, NSFW flag and upload status, which defaults to "Pending". It implements
 * Parcelable by hand so it can be passed through Android Bundles and Intents.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class NsfwImages(var name: String = "", var isNsfw: Boolean = false, var uploadStatus: String= "Pending") :
    Parcelable {
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(name)
        // The Boolean is stored as an int, 1 for true and 0 for false, because it sits between the
        // two strings that createFromParcel reads back in the same order.
        parcel.writeInt(if (isNsfw) 1 else 0)
        parcel.writeString(uploadStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NsfwImages> {
        /**
         * Fields are read in the exact order writeToParcel wrote them, and any nonzero int counts
         * as true. Each !! throws if the parcel gives back a null string.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            NsfwImages(
                readString()!!,
                readInt() != 0,
                readString()!!
            )
        }

        override fun newArray(i: Int): Array<NsfwImages?> {
            return arrayOfNulls(i)
        }
    }
}
