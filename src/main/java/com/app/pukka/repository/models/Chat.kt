package com.app.pukka.repository.models

import com.app.pukka.repository.models.model.UsersList

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property, so Admin, Gift, UsersList, NsfwImages and Message must
 * be parcelable too. Every parameter has a default, giving a no-argument constructor. The lists
 * start empty but may still be null, and audio and video protection start on.
 */
@Parcelize
data class Chat(
    var admin: Admin = Admin(),
    var conversationId: String = "",
    var coordinates: List<Double>? = ArrayList(),
    var createdAt: String = "",
    var groupImage: String = "",
    var groupName: String = "",
    var imageUrl: String = "",
    var isGroup: Boolean = false,
    var members: List<UsersList>? = ArrayList(),
    var message: String = "",
    var image: String = "",
    var nsfwImages: List<NsfwImages>? = ArrayList(),
    var receiverId: String = "",
    var online: Boolean = false,
    var isFavourite: Boolean = false,
    var receiverName: String = "",
    var displayName: String = "",
    var distance: Double = 0.0,
    var messageType: String = "",
    var senderName: String = "",
    var timeSince: String = "",
    var unreadMsgsCount: Int = 0,
    var updatedAt: String = "",
    var videoUrl: String = "",
    var senderId: String = "",
    var callType: Int = 0,
    var joinCall: Boolean = false,
    var sessionId: String = "",
    var giftId: Gift = Gift(),
    var isUserBlocked: Int = 0,
    var chats: List<Message>? = ArrayList(),
    var isConversationStarted: Boolean = false,
    var isScreenshotProtection: Boolean = false,
    var isAudioProtection : Boolean = true,
    var isVideoProtection:Boolean=true
) : Parcelable
