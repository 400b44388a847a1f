/*
 * An administrator record with an id, name and display name, parcelled by hand as three strings
 * written and read in the same order.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class Admin(
        var _id: String = "",
        var name: String = "",
        var displayName: String = ""
) : Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                // The order _id, name, displayName must match the reads in createFromParcel. All
                // three are strings, so a mismatch would silently swap values rather than fail.
                out.writeString(_id)
                out.writeString(name)
                out.writeString(displayName)

        }

        companion object CREATOR : Parcelable.Creator<Admin> {
                override fun createFromParcel(parcel: Parcel): Admin {
                        // Each !! throws on a null string. The writer stores only the non-null
                        // fields, so a parcel it produced never holds one.
                        val id = parcel.readString()!!
                        val name = parcel.readString()!!
                        val displayName = parcel.readString()!!
                        return Admin(id, name, displayName)
                }

                override fun newArray(size: Int): Array<Admin?> {
                        return arrayOfNulls(size)
                }
        }
}
