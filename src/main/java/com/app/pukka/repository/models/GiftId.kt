/*
 * Gson-mapped description of a single gift item, identified by the JSON "_id" field.
 */
package com.app.pukka.repository.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and absent JSON keys
 * keep these values; coinsAmount arrives as text while gemsAmount is numeric.
 */
@Keep
data class GiftId(
    @SerializedName("_id")
    val _id: String = "",
    @SerializedName("coinsAmount")
    val coinsAmount: String = "",
    @SerializedName("gemsAmount")
    val gemsAmount: Double = 0.0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("displayName")
    val displayName: String = "",
    @SerializedName("stickerUrl")
    val stickerUrl: String = "",
    @SerializedName("imageName")
    val imageName: String = ""
)
