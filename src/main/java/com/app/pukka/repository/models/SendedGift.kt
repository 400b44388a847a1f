/*
 * Gift record linking a gift and a user; customCoins defaults to zero.
 */
package com.app.pukka.repository.models

data class SendedGift(
    val _id: String = "",
    val createdAt: String = "",
    val giftId: GiftId = GiftId(),
    val updatedAt: String = "",
    val userId: UserId = UserId(),
    val customCoins:Int = 0
)
