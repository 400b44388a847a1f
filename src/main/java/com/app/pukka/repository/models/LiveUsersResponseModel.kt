package com.app.pukka.repository.models

/**
 * A page of live streams, from stream/listings.
 */
data class LiveUsersResponseModel(
    val data: LiveData,
    val message: String,
    val statusCode: Int
)
