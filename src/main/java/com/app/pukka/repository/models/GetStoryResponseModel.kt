/*
 * Parcelable response envelope for stories. The nested StoryData is written first, followed by
 * message and status code, and the Parcel constructor reads them in that order.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class GetStoryResponseModel(
    val data: StoryData = StoryData(),
    val message: String = "",
    val statusCode: Int = 0
): Parcelable{
    /**
     * A null string read from the parcel becomes an empty message, so message stays non-null.
     */
    constructor(parcel: Parcel) : this(
        StoryData.CREATOR.createFromParcel(parcel),
        parcel.readString() ?: "",
        parcel.readInt()
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
        parcel.writeString(message)
        parcel.writeInt(statusCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetStoryResponseModel> {
        override fun createFromParcel(parcel: Parcel): GetStoryResponseModel {
            return GetStoryResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<GetStoryResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
