/*
 * Immutable holder for an API key, a session id and a token string.
 */
package com.app.pukka.repository.models

data class SessionData(
    val apiKey: String = "",
    val sessionId: String = "",
    val token: String = ""
)
