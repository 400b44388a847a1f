/*
 * Wraps a SessionData payload with a message and status code, each given a default.
 */
package com.app.pukka.repository.models

data class CreateSessionResponseModel(
    val data: SessionData = SessionData(),
    val message: String = "",
    val statusCode: Int = 0
)
