/*
 * API envelope holding one GroupChatData with its message and status code, mapped by Gson.
 */
package com.app.pukka.repository.models

import com.google.gson.annotations.SerializedName

data class GroupChatResponseModel(
    @SerializedName("data")
    var data: GroupChatData,
    @SerializedName("message")
    var message: String,
    @SerializedName("statusCode")
    var statusCode: Int
)
