/*
 * Carries the fields of a push notification about an event, story or session across Android
 * Parcels. Each nullable Boolean and the nullable Int count is written as a presence flag followed
 * by its value, so null survives the round trip. Strings and the image list rely on the Parcel's
 * own null handling. Reader and writer must keep the same field order.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class PushNotificationData(
    val _id: String? = "",
    val eventId: String? = "",
    val storyId: String? = "",
    val verifiedUser: Boolean? = false,
    val isVideoProtection: Boolean? = false,
    val isAudioProtection: Boolean? = false,
    val userId: String? = "",
    val isScreenshotProtection: Boolean? = false,
    val isNsfwContent: String? = "",
    val images: List<String>? = arrayListOf(),
    val publisherId: String? = "",
    val sessionId: String? = "",
    val COUNT: Int? = 0
) : Parcelable {
    /**
     * Each nullable Boolean takes two ints. A flag of 0 yields null and reads nothing more;
     * otherwise the second int decides the value, so 1,0 gives false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(eventId)
        parcel.writeString(storyId)
        // Comparing with true keeps the nullable type usable; after the null check this writes 1
        // for true and 0 for false.
        if(verifiedUser == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(verifiedUser == true) 1 else 0)
        }

        if(isVideoProtection == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(isVideoProtection == true) 1 else 0)
        }

        if(isAudioProtection == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(isAudioProtection == true) 1 else 0)
        }

        parcel.writeString(userId)

        if(isScreenshotProtection == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if(isScreenshotProtection == true) 1 else 0)
        }
        // isNsfwContent is a String, not a flag, so it goes through writeString like the ids.
        parcel.writeString(isNsfwContent)
        parcel.writeStringList(images)
        parcel.writeString(publisherId)
        parcel.writeString(sessionId)
        // A COUNT of 0 writes 1 then 0, which stays distinct from null, written as a single 0.
        if(COUNT == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(COUNT)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PushNotificationData> {
            override fun createFromParcel(parcel: Parcel): PushNotificationData {
                return PushNotificationData(parcel)
            }

            override fun newArray(size: Int): Array<PushNotificationData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
