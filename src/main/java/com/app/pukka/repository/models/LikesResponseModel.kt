/*
 * Top-level response wrapping the LikesData payload with a message and statusCode.
 */
package com.app.pukka.repository.models

data class LikesResponseModel(
    val data: LikesData,
    val message: String,
    val statusCode: Int
)
