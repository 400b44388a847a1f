/*
 * Describes a content publisher and carries it through an Android Parcel. writeToParcel emits the
 * fields in declaration order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that exact order, so the two must change together.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class PublisherId(
    val _id: String = "",
    var images: List<String>? = arrayListOf(),
    var nsfwImages: List<NsfwImages>? = arrayListOf(),
    val lastName: String? = "",
    var name: String = "",
    var displayName: String = "",
    val online: Boolean = false,
    val travelStatus: Boolean = false,
    val isFavourite: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList(),
        // Presence flag, then item count, then each item
        if (parcel.readInt() == 0) null else {
            // This is only read when the flag was 1, so a null list and an empty list stay
            // distinct: an empty list writes flag 1 and count 0.
            val size = parcel.readInt()
            val list = ArrayList<NsfwImages>(size)
            repeat(size) { list.add(NsfwImages.CREATOR.createFromParcel(parcel)) }
            list
        },
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeStringList(images)
        // The var property is copied into a local so the null check still holds inside the loop.
        val nsfwImages = this.nsfwImages
        if (nsfwImages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(nsfwImages.size)
            for (image in nsfwImages) {
                image.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(lastName)
        parcel.writeString(name)
        parcel.writeString(displayName)
        // Booleans are written as 1 or 0, and any nonzero int is read back as true.
        parcel.writeInt(if (online) 1 else 0)
        parcel.writeInt(if (travelStatus) 1 else 0)
        parcel.writeInt(if (isFavourite) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PublisherId> {
            override fun createFromParcel(parcel: Parcel): PublisherId {
                return PublisherId(parcel)
            }

            override fun newArray(size: Int): Array<PublisherId?> {
                return arrayOfNulls(size)
            }
        }
    }
}
