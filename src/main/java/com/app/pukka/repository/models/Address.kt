/*
 * A street address with a location, made Parcelable by hand so it can pass between Android
 * components. writeToParcel and createFromParcel must stay in step.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class Address(
        val loc: Loc = Loc(),
        val street: String = ""
) : Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                // Loc is written first and street second, and the reader uses the same order, so a
                // new field has to be added at the same position in both.
                loc.writeToParcel(out, flags)
                out.writeString(street)
        }

        companion object CREATOR : Parcelable.Creator<Address> {
                override fun createFromParcel(parcel: Parcel): Address {
                        val loc = Loc.CREATOR.createFromParcel(parcel)
                        // The !! throws if a null string is read here. street is non-null, so
                        // writeToParcel never stores one.
                        val steet = parcel.readString()!!
                        return Address(loc, steet)
                }

                override fun newArray(size: Int): Array<Address?> {
                        return arrayOfNulls(size)
                }
        }
}
