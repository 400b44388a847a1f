/*
 * Pairs a BuyCoinData payload with a message text and a numeric status code.
 */
package com.app.pukka.repository.models

data class BuyCoinResponseModel(
    val data: BuyCoinData,
    val message: String,
    val statusCode: Int
)
