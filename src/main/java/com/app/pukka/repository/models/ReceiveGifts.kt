/*
 * Groups received gifts with gem and coin totals; every field has a default.
 */
package com.app.pukka.repository.models

import java.util.ArrayList

data class ReceiveGifts(
    val _id: String = "",
    val recievedGifts: List<RecievedGift>? = ArrayList(),
    val totalGems: Double = 0.0,
    val coinsAmount: Double = 0.0
)
