/*
 * Wraps another user's profile Data with a message and a status code, and every field has a
 * default.
 */
package com.app.pukka.repository.models

data class OtherProfileResponseModel(
    val data: Data = Data(),
    val message: String = "",
    val statusCode: Int = 0
)
