/*
 * Describes one received gift: gift and user references, string timestamps, coins and gems.
 */
package com.app.pukka.repository.models

data class RecievedGift(
    val _id: String = "",
    val createdAt: String = "",
    val giftId: GiftId = GiftId(),
    val updatedAt: String = "",
    val userId: UserId = UserId(),
    val customCoins: Int = 0,
    val gemsAmount: Double = 0.0
)
