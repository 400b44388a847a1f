/*
 * Response envelope pairing favourite-user data with a message and status code.
 */
package com.app.pukka.repository.models

data class StreamFavResponseModel(
    val data: StreamFavData,
    val message: String,
    val statusCode: Int
)
