/*
 * Pairs a refresh token with its expiry, both kept as strings.
 */
package com.app.pukka.repository.models

data class Refresh(
    val expires: String = "",
    val refreshToken: String = ""
)
