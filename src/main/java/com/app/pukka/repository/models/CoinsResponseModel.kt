/*
 * Pairs a CoinsData payload with a message text and a numeric status code.
 */
package com.app.pukka.repository.models

data class CoinsResponseModel(
    val data: CoinsData,
    val message: String,
    val statusCode: Int
)
