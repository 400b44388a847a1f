/*
 * Models another user's profile as a data class that Android components can pass to each other as
 * a Parcelable. @Parcelize generates the parcel code. Every property has a default, so
 * OtherProfile() builds an empty profile with blank strings, zeros, false flags and empty
 * collections.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property, so the nested types must be types it can parcel,
 * such as Parcelable classes. The four var fields can be reassigned, which changes equals and
 * hashCode. The nullable lists and nsfwVideo can still be passed as null, so readers must check
 * them.
 */
@Parcelize
data class OtherProfile(
    val _id: String = "",
    val aboutMe: String = "",
    val address: Address = Address(),
    val coins: Int = 0,
    val createdAt: String = "",
    val dob: String = "",
    val email: String = "",
    val favourites: MutableList<String>? = mutableListOf(),
    val googleId: String = "",
    val images: ArrayList<String>? = arrayListOf(),
    val nsfwImages: ArrayList<NsfwImages>? = arrayListOf(),
    val nsfwVideo: NsfwImages? = NsfwImages(),
    val isBlocked: Boolean = false,
    val isDeleted: Boolean = false,
    val isFavourite: Boolean = false,
    val isShowUsersWithProfileVideos: Boolean = false,
    val isLiked: Boolean = false,
    val isProfileUpdated: Boolean = false,
    val isVerified: Boolean = false,
    val isBalmaVerified: Boolean = false,
    val verifiedUser: Boolean = false,
    val name: String = "",
    val displayName: String = "",
    val online: Boolean = false,
    val profilePic: String = "",
    val showAgeStatus: Boolean = false,
    val showTravelStatus: Boolean = false,
    val isStreaming: Boolean = false,
    val storyTime: String = "",
    val termsAndConditions: Boolean = false,
    val isScreenshotProtection: Boolean = false,
    val isAudioProtection: Boolean = false,
    val isVideoProtection: Boolean = false,
    val updatedAt: String = "",
    val userStatus: String = "",
    val userType: String = "",
    val videoUrl: String = "",
    val isUserBlocked: Int = 0,
    val distance: Double = 0.0,
    var fromAddress: FromAddress = FromAddress(),
    var liveInAddress: FromAddress = FromAddress(),
    var hivStatus: HivStatus = HivStatus(),
    var links: Links = Links(),
    val filters: MutableList<AllFilter>? = mutableListOf(),
    ) : Parcelable
