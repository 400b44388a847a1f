/*
 * API envelope wrapping GiftsData with a message and status code, parcelled by hand in field
 * order.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GiftsResponseModel (
    @SerializedName("data")
    val data: GiftsData,
    @SerializedName("message")
    val message: String,
    @SerializedName("statusCode")
    val statusCode: Int
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // GiftsData is written inline rather than through writeParcelable, so reading must call
        // its CREATOR directly at this same position.
        data.writeToParcel(parcel,flags)
        parcel.writeString(message)
        parcel.writeInt(statusCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftsResponseModel> {
        override fun createFromParcel(parcel: Parcel): GiftsResponseModel {
            // Arguments are evaluated left to right, matching the write order; readString()!!
            // throws if a null string sits at that spot.
            return GiftsResponseModel(
                GiftsData.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GiftsResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
