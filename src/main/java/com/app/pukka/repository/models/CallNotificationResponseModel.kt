/*
 * Carries the fields of a call notification as one Parcelable value, so it can be passed through a
 * Bundle or Intent whole; every field has a default, so it can be built with none given.
 */
package com.app.pukka.repository.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CallNotificationResponseModel(
    val callType: Int = 0,
    val name: String = "",
    val displayName: String = "",
    val sessionId: String = "",
    val count: String = "0",
    val COUNT: Int=0,
    val giftCount: String = "0",
    val image: List<String>? = arrayListOf(),
    val images: List<String>? = arrayListOf(),
    val userChat: Chat = Chat()
) : Parcelable {}
