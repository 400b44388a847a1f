/*
 * Holds one event record as a parcelable data class, so it can be passed between Android
 * components. Every property has a default, so a bare Event() is valid, and dates, times, count
 * and distance are all kept as strings.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcel write and read code from the constructor properties, so nested types
 * such as Address and InterestedUser must be parcelable too. isInterested, countryCode and phoneNo
 * are var and can change after creation.
 */
@Parcelize
data class Event(val __v: Int = 0,
                 val _creater: String = "",
                 val _id: String = "",
                 val address: Address = Address(),
                 val city: String = "",
                 val createdAt: String = "",
                 val description: String = "",
                 val email: String = "",
                 val endDate: String = "",
                 val endTime: String = "",
                 val images: ArrayList<String>? = ArrayList(),
                 val instaLink: String = "",
                 val isApproved: Boolean = false,
                 val isDeleted: Boolean = false,
                 val name: String = "",
                 val startDate: String = "",
                 val startTime: String = "",
                 val title: String = "",
                 val count: String = "",
                 val updatedAt: String = "",
                 val venue: String = "",
                 var isInterested: Boolean = false,
                 val distance: String = "",
                 val websiteLink: String = "",
                 var countryCode: String = "",
                 var phoneNo: String = "",
                 val interestedUsers: ArrayList<InterestedUser>? = ArrayList()) : Parcelable
