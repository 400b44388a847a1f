/*
 * Pairs blocked user data with a message and status code, all required and non-null.
 */
package com.app.pukka.repository.models

data class BlockedUserResponseModel(
    val data: BlockUserData,
    val message: String,
    val statusCode: Int
)
