/*
 * Groups a session ID, token and call type; there are no defaults, so all three are required.
 */
package com.app.pukka.repository.models

data class DataCall(
    val sessionId: String,
    val token: String,
    val callType: Int
)
