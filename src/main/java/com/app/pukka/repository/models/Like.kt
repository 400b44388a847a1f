/*
 * One like record: its status flags, timestamps and the LikedBy user who sent it.
 */
package com.app.pukka.repository.models

data class Like(
    val __v: Int,
    val _id: String,
    val createdAt: String,
    val isFavourite: Boolean,
    val isDoubleTap: Boolean,
    val isRemoved: Boolean,
    val likedBy: LikedBy,
    val updatedAt: String,
    val isViewed: Boolean
)
