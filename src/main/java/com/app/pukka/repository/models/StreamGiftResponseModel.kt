/*
 * Response envelope that pairs StreamGiftData with a message and a numeric status code.
 */
package com.app.pukka.repository.models

data class StreamGiftResponseModel(
    val `data`: StreamGiftData,
    val message: String,
    val statusCode: Int
)
