/*
 * Holds one chat message's fields and carries it between Android components as a Parcel. The
 * secondary constructor reads values in exactly the order writeToParcel writes them, so the two
 * must be changed together. Nested Gift, SenderId and Story objects are written and read inline at
 * their places in the same stream.
 */
package com.app.pukka.repository.models

import android.os.Parcel
import android.os.Parcelable

data class Message(
    var __v: Int = 0,
    var _id: String = "",
    var conversationId: String = "",
    var coordinates: ArrayList<Double>? = arrayListOf(),
    var createdAt: String = "",
    var groupImage: String = "",
    var groupName: String = "",
    var imageUrl: String = "",
    var mediaText: String = "",
    var isSending: Boolean = false,
    var isDeleted: Boolean = false,
    var isGroup: Boolean = false,
    var isLiked: Boolean = false,
    var showOnce: Boolean = false,
    var isMediaDeleted: Boolean = false,
    var message: String = "",
    var uuid: String = "",
    var callType: Int = 0,
    var customCoins: Int = 0,
    var callStatus: String="",
    var isSelected: Boolean = false,
    var messageType: String = "",
    var giftId: Gift = Gift(),
    var giphyId: String = "",
    var receiverIds: List<String>? = arrayListOf(),
    var senderId: SenderId = SenderId(),
    var likedBy: List<SenderId>? = arrayListOf(),
    var sentByMe: Boolean = false,
    var updatedAt: String = "",
    var userType: String = "",
    var videoUrl: String = "",
    var story: Story = Story()

) : Parcelable {
    /**
     * Each read must match the write at the same position in writeToParcel, or every later field
     * is shifted. The !! on each string throws if the stream holds a null string at that spot.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else ArrayList<Double>().apply {
            repeat(parcel.readInt()) { add(
                parcel.readDouble()
            ) }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        Gift.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.createStringArrayList(),
        parcelCreator<SenderId>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ArrayList<SenderId>().apply {
            // Uses the same flag-then-count layout as coordinates, with each SenderId read in
            // place through its creator.
            repeat(parcel.readInt()) { add(
                parcelCreator<SenderId>().createFromParcel(parcel)
            ) }
        },
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        Story.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(__v)
        parcel.writeString(_id)
        parcel.writeString(conversationId)
        // Because coordinates is a var, the compiler cannot smart-cast it here. That is why ?. and
        // ?: 0 appear even inside the non-null branch.
        if (coordinates == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(coordinates?.size ?: 0)
            coordinates?.forEach { parcel.writeDouble(it) }
        }
        parcel.writeString(createdAt)
        parcel.writeString(groupImage)
        parcel.writeString(groupName)
        parcel.writeString(imageUrl)
        parcel.writeString(mediaText)
        // Booleans travel as 1 or 0 and are read back with != 0.
        parcel.writeInt(if (isSending) 1 else 0)
        parcel.writeInt(if (isDeleted) 1 else 0)
        parcel.writeInt(if (isGroup) 1 else 0)
        parcel.writeInt(if (isLiked) 1 else 0)
        parcel.writeInt(if (showOnce) 1 else 0)
        parcel.writeInt(if (isMediaDeleted) 1 else 0)
        parcel.writeString(message)
        parcel.writeString(uuid)
        parcel.writeInt(callType)
        parcel.writeInt(customCoins)
        parcel.writeString(callStatus)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(messageType)
        // Gift, SenderId and Story are written with no null flag. They rely on their non-null
        // types and are read back directly by their own creators.
        giftId.writeToParcel(parcel, flags)
        parcel.writeString(giphyId)
        parcel.writeStringList(receiverIds)
        senderId.writeToParcel(parcel, flags)
        if (likedBy == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(likedBy?.size ?: 0)
            likedBy?.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(if (sentByMe) 1 else 0)
        parcel.writeString(updatedAt)
        parcel.writeString(userType)
        parcel.writeString(videoUrl)
        story.writeToParcel(parcel,flags)

    }

    /**
     * Returning 0 declares that no file descriptors are in the parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * Android looks up this CREATOR to rebuild Message objects. newArray returns an array filled
     * with nulls.
     */
    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message = Message(parcel)
        override fun newArray(size: Int): Array<Message?> = arrayOfNulls(size)
    }
}
