/*
 * Holds the Likes payload nested under LikesResponseModel's data field.
 */
package com.app.pukka.repository.models

data class LikesData(
    val likes: Likes,
)
