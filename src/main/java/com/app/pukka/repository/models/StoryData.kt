/*
 * Wraps a page of Stories groups with flags for sensitive content and the end of pagination, and
 * stores them in a Parcel. The list is written first with a presence flag and size, then each
 * Stories item with its own nested list and user, then the two flags. createFromParcel reads the
 * same sequence back, so the write and read orders must stay in step.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class StoryData(
    var data: ArrayList<Stories>? = ArrayList(),
    var isNsfwContent: Boolean = false,
    var isPaginationEnds: Boolean = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<StoryData> {
        override fun createFromParcel(parcel: Parcel): StoryData {
            // A leading 0 marks a null list; otherwise the size and the items follow
            val data: ArrayList<Stories>?
            if (parcel.readInt() == 0) {
                data = null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<Stories>(size)
                for (index in 0 until size) {
                    list.add(Stories.CREATOR.createFromParcel(parcel))
                }
                data = list
            }
            // The flags are read after every nested Stories item, first isNsfwContent and then
            // isPaginationEnds, as they were written.
            return StoryData(
                data,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<StoryData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = data
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (stories in list) {
                // Each item writes its own story list and user, so the stream nests
                // Stories.writeToParcel inside this list.
                stories.writeToParcel(parcel, flags)
            }
        }
        // true is written as 1 and false as 0, and any nonzero value reads back as true.
        parcel.writeInt(if(isNsfwContent) 1 else 0)
        parcel.writeInt(if(isPaginationEnds) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
