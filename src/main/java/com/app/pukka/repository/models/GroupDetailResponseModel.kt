/*
 * Top-level response pairing a GroupData payload with a message string and an integer status code.
 */
package com.app.pukka.repository.models

data class GroupDetailResponseModel(
    val data: GroupData,
    val message: String,
    val statusCode: Int
)
