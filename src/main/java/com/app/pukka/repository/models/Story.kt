/*
 * Describes a single story and stores its fourteen fields in a Parcel. writeToParcel writes them
 * in a fixed order, and createFromParcel passes them back to the constructor by position. Strings
 * travel as strings, while booleans travel as 1 or 0 ints. Any new field must go in the same
 * position in both methods.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class Story(
    val _creator: String = "",
    var createdAt: String = "",
    var _id: String = "",
    var image: String = "",
    val isSeen: Boolean = false,
    val text: String = "",
    val textColour: String = "",
    var videoUrl: String = "",
    var uploadStatus: String = "",
    var thumbnail: String = "",
    var add: Boolean = false,
    var isNsfw: Boolean = false,
    var height: Int = 0,
    var width: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Story> {
        override fun createFromParcel(parcel: Parcel): Story {
            // Each read fills the next constructor argument, so the order here must match
            // writeToParcel exactly. The !! throws if a string slot was written as null.
            return Story(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()!=0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()!=0,
                parcel.readInt()!=0,
                parcel.readInt(),
                parcel.readInt()
            )
        }
        override fun newArray(size: Int): Array<Story?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_creator)
        parcel.writeString(createdAt)
        parcel.writeString(_id)
        parcel.writeString(image)
        parcel.writeInt(if (isSeen) 1 else 0)
        parcel.writeString(text)
        parcel.writeString(textColour)
        parcel.writeString(videoUrl)
        parcel.writeString(uploadStatus)
        parcel.writeString(thumbnail)
        // add and isNsfw use the same 1 or 0 encoding as isSeen.
        parcel.writeInt(if (add) 1 else 0)
        parcel.writeInt(if (isNsfw) 1 else 0)
        // height and width go last as raw ints, and they are the last two reads in
        // createFromParcel.
        parcel.writeInt(height)
        parcel.writeInt(width)
    }
}
