/*
 * Holds one user's story entry and moves it between Android components as a Parcelable.
 * writeToParcel and the private parcel constructor must handle the fields in exactly the same
 * order, so adding or reordering a field needs matching changes in both.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class UserStory(
    var _id: String = "" ,
    val name: String = "" ,
    var displayName: String = "" ,
    var images: List<String>?= java.util.ArrayList(),
    var nsfwImages: List<NsfwImages>?= java.util.ArrayList(),
    val online: Boolean = false,
    val profilePic: String = "",
    var isFavourite:Boolean = false,
    var isStreaming:Boolean = false

) :Parcelable {
    /**
     * Each read takes the next value that was written, so this order mirrors writeToParcel; one
     * misaligned read shifts every field after it.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList(),
        // presence flag, then item count, then each item
        if (parcel.readInt()==0)null else {
            val count = parcel.readInt()
            // The list is sized up front from count, and a count of zero yields an empty, non-null
            // list.
            val list = java.util.ArrayList<NsfwImages>(count)
            repeat(count) { list.add(NsfwImages.CREATOR.createFromParcel(parcel)) }
            list
        },
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0

    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(_id)
        parcel.writeString(name)
        parcel.writeString(displayName)
        parcel.writeStringList(images)
        val nsfwList = nsfwImages
        // Example: two items write 1, then 2, then each item's fields; a null list writes only 0.
        if (nsfwList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(nsfwList.size)
            for (item in nsfwList) {
                item.writeToParcel(parcel, flags)
            }
        }
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (online) 1 else 0)
        parcel.writeString(profilePic)
        parcel.writeInt(if (isFavourite) 1 else 0)
        parcel.writeInt(if (isStreaming) 1 else 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android's Parcelable lookup finds it.
     */
    companion object CREATOR : Parcelable.Creator<UserStory> {
        override fun createFromParcel(parcel: Parcel): UserStory {
            return UserStory(parcel)
        }

        override fun newArray(size: Int): Array<UserStory?> {
            return arrayOfNulls(size)
        }
    }

}
