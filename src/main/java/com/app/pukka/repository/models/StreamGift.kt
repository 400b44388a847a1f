/*
 * Links a gift and a user with a gem amount and a favourite flag.
 */
package com.app.pukka.repository.models

data class StreamGift(
    val giftId: GiftId = GiftId(),
    val gemsAmount: Double = 0.0,
    val isFavourite: Boolean = false,
    val userId: UserId = UserId()
)
