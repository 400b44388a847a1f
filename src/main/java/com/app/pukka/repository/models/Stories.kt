/*
 * Pairs an optional list of Story items with a UserStory and stores both in a Parcel.
 * writeToParcel writes a presence flag, then the list size and each Story, then the user.
 * createFromParcel reads them back in that same order, so the two methods must change together.
 * Story and UserStory each handle their own field layout within this stream.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class Stories(
    var stories: ArrayList<Story>? = ArrayList(),
    var user: UserStory = UserStory()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Stories> {
        override fun createFromParcel(parcel: Parcel): Stories {
            // A leading 0 marks a null list; otherwise the size and the items follow
            val stories: ArrayList<Story>?
            if (parcel.readInt() == 0) {
                stories = null
            } else {
                // The size comes from the stream, so flag 1 followed by size 2 reads two Story
                // records and then the user.
                val size = parcel.readInt()
                val list = ArrayList<Story>(size)
                for (index in 0 until size) {
                    list.add(Story.CREATOR.createFromParcel(parcel))
                }
                stories = list
            }
            return Stories(
                stories,
                UserStory.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Stories?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = stories
        // A null list and an empty list are kept apart: null writes only 0, while an empty list
        // writes 1 then 0.
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (story in list) {
                story.writeToParcel(parcel, flags)
            }
        }
        // The user is always written after the list part, even when the list is null, to match the
        // final read in createFromParcel.
        user.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
