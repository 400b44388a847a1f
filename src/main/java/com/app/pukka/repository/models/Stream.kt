/*
 * Carries a live stream record across Android components by flattening it into a Parcel and
 * rebuilding it. writeToParcel and the CREATOR companion must handle the fields in the same order,
 * so changing one side means changing the other. Publisher and subscriber objects are written
 * inline with their own parcel code.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class Stream(
    val __v: Int = 0,
    val _id: String = "",
    val createdAt: String = "",
    val description: String = "",
    val publisherId: PublisherId = PublisherId(),
    val sessionId: String = "",
    val streamEnded: Boolean = false,
    val updatedAt: String = "",
    val userType: String = "",
    val videoUrl: String = "",
    val count: String = "",
    val giftCount: String = "",
    val subscriberIds: List<SubscriberIds>? = ArrayList()
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(__v)
        parcel.writeString(_id)
        parcel.writeString(createdAt)
        parcel.writeString(description)
        publisherId.writeToParcel(parcel, flags)
        parcel.writeString(sessionId)
        // Written as 1 for true and 0 for false; the reader treats any nonzero value as true.
        parcel.writeInt(if (streamEnded) 1 else 0)
        parcel.writeString(updatedAt)
        parcel.writeString(userType)
        parcel.writeString(videoUrl)
        parcel.writeString(count)
        parcel.writeString(giftCount)

        // A leading 0 marks a null list; otherwise 1 comes first, then the count and each element,
        // so an empty list writes 1 then 0.
        if(subscriberIds == null){
            parcel.writeInt(0)
        } else{
            parcel.writeInt(1)
            parcel.writeInt(subscriberIds.size)
            subscriberIds.forEach { it.writeToParcel(parcel, flags) }
        }


    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Stream> {
        override fun createFromParcel(parcel: Parcel): Stream {
            var __v = parcel.readInt()
            var _id = parcel.readString()
            var createdAt = parcel.readString()
            var description = parcel.readString()
            var publisherId = PublisherId.CREATOR.createFromParcel(parcel)
            var sessionId = parcel.readString()
            var streamEnded = parcel.readInt() != 0
            var updatedAt = parcel.readString()
            var userType = parcel.readString()
            var videoUrl = parcel.readString()
            var count = parcel.readString()
            var giftCount = parcel.readString()
            // Mirrors the writer: a 0 flag gives null, and otherwise the count sets how many
            // elements are read, so flag 1 and count 2 read two subscribers.
            var subscriberIds = if (parcel.readInt() == 0) null else ArrayList<SubscriberIds>().apply {
                repeat(parcel.readInt()) {add(parcelCreator<SubscriberIds>().createFromParcel(parcel))}
            }

            // The non-null assertions throw if any string read back is null, because the
            // constructor takes non-null strings.
            return Stream(
                __v,
                _id!!,
                createdAt!!,
                description!!,
                publisherId,
                sessionId!!,
                streamEnded,
                updatedAt!!,
                userType!!,
                videoUrl!!,
                count!!,
                giftCount!!,
                subscriberIds
            )
        }

        override fun newArray(size: Int): Array<Stream?> {
            return  arrayOfNulls(size)
        }
    }
}
