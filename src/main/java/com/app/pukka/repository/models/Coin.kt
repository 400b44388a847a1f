/*
 * Describes one coin record: amount, coins, sticker URL, flags and timestamps, all held as strings
 * except __v.
 */
package com.app.pukka.repository.models

data class Coin(
    val __v: Int,
    val _id: String,
    val amount: String,
    val coins: String,
    val createdAt: String,
    val isDeleted: String,
    val stickerUrl: String,
    val updatedAt: String
)
