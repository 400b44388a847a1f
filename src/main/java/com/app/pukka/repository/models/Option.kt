/*
 * Holds a named option with checked and clicked flags. It is flattened into a Parcel by hand so it
 * can be passed between Android components.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class Option(var name:String = "", var isCheck:Boolean = false, var isOnClick:Boolean = false):
    Parcelable {
    override fun writeToParcel(parcel:Parcel, p1: Int){
        // Writes the name first and then both flags as 1 or 0 ints. createFromParcel depends on
        // this order, so swapping the two writeInt calls would swap isCheck and isOnClick on the
        // other side.
        parcel.apply {
            writeString(name)
            writeInt(if (isCheck) 1 else 0)
            writeInt(if (isOnClick) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        /**
         * Named arguments keep the read order visible, and readInt() != 0 turns the stored int
         * back into a Boolean.
         */
        override fun createFromParcel(source: Parcel): Option = with(source) {
            Option(
                name = readString()!!,
                isCheck = readInt() != 0,
                isOnClick = readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }
}
