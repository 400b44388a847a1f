/*
 * Holds one user's profile, status flags and counts as a mutable value that can be passed between
 * Android components in a Parcel. Every property has a default, so an instance can be built with
 * no arguments and filled in later; the three lists start empty but may be set to null.
 */
package com.app.pukka.repository.models.model

import android.os.Parcelable
import com.app.pukka.repository.models.Address
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.Story
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from the constructor properties, so Address, NsfwImages and
 * Story must be types it can write; data-class equality and copy cover every property.
 */
@Parcelize
data class UsersList(
    var __v: Int = 0,
    var _id: String = "",
    var aboutMe: String = "",
    var address: Address = Address(),
    var coins: Int = 0,
    var createdAt: String = "",
    var email: String = "",
    var facebookId: String = "",
    var googleId: String = "",
    var images: List<String>? = arrayListOf(),
    var nsfwImages: List<NsfwImages>? = arrayListOf(),
    var isBlocked: Boolean = false,
    var isDeleted: Boolean = false,
    var isProfileUpdated: Boolean = false,
    var isVerified: Boolean = false,
    var name: String = "",
    var displayName: String = "",
    var online: Boolean = false,
    var isFavourite: Boolean = false,
    var isLiked: Boolean = false,
    var isChecked: Boolean = false,
    var profilePic: String = "",
    var showAgeStatus: Boolean = false,
    var showTravelStatus: Boolean = false,
    var isStreaming: Boolean = false,
    var story: List<Story>? = arrayListOf(),
    var storyTime: String = "",
    var videoUrl: String = "",
    var termsAndConditions: Boolean = false,
    var updatedAt: String = "",
    var userStatus: String = "",
    var userType: String = "",
    var messageCount: Int = 0,
    var isNsfwDetect: Boolean = false
) : Parcelable
