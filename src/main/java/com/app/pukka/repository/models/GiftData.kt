/*
 * Gson-mapped record of one gift entry: counts, custom coins, nested gift details and sender, with
 * defaults for fields absent from the JSON.
 */
package com.app.pukka.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GiftData(
    @SerializedName("giftCounts")
    val giftCounts: Int = 0,
    @SerializedName("customCoins")
    val customCoins: Int =0,
    @SerializedName("giftId")
    val giftDetail: GiftId = GiftId(),
    @SerializedName("isFavourite")
    val isFavourite: Boolean = false,
    @SerializedName("userId")
    val userDetail: UserDetail = UserDetail()
)
