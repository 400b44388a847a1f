/*
 * Gift entry as a Parcelable data class. writeToParcel emits all eleven fields in declaration
 * order, and the Parcel constructor reads them back by position. Reordering, adding or removing a
 * field therefore needs matching edits in both places, or later fields will be read from the wrong
 * slots.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class Gift(
    val __v: Int = 0,
    val _id: String = "",
    val coinsAmount: Int = 0,
    val createdAt: String = "",
    val gemsAmount: Int = 0,
    val isCustomTip: Boolean = false,
    val isDeleted: String = "",
    val name: String = "",
    val stickerUrl: String = "",
    val imageName: String = "",
    val updatedAt: String = ""

): Parcelable {
    /**
     * Strings read as null fall back to empty text, and isCustomTip is decoded from an int where
     * any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()?:"",
        parcel.readInt(),
        parcel.readString()?:"",
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:""
    ) {}

    override fun describeContents() = 0

    /**
     * with(parcel) makes the Parcel the receiver, so each write call below targets it, and the
     * block's Unit result satisfies the override.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(__v)
        writeString(_id)
        writeInt(coinsAmount)
        writeString(createdAt)
        writeInt(gemsAmount)
        writeInt(if (isCustomTip) 1 else 0)
        writeString(isDeleted)
        writeString(name)
        writeString(stickerUrl)
        writeString(imageName)
        writeString(updatedAt)
    }

    companion object CREATOR : Parcelable.Creator<Gift> {
        override fun createFromParcel(parcel: Parcel): Gift {
            return Gift(parcel)
        }

        override fun newArray(size: Int): Array<Gift?> {
            return arrayOfNulls(size)
        }
    }
}
