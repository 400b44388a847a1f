/*
 * Room table "Gifts", also filled from JSON: one row per _id with its sent gifts and coin total.
 */
package com.app.pukka.repository.models

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * _id is both the primary key and a unique index.
 */
@Entity(tableName = "Gifts", indices = [Index(value= ["_id"],unique = true)])
@Keep
data class Gifts(
    @PrimaryKey
    @SerializedName("_id")
    val _id: String = "",
    @SerializedName("sendedGifts")
    val sendedGifts: List<SendedGift>? = arrayListOf(),
    @SerializedName("totalCoins")
    val totalCoins: Int = 0
)
