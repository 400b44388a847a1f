package com.app.pukka.repository.models

/**
 * Where the search text matches a place prediction's description.
 */
data class MatchedSubstring(
    val length: Int = 0,
    val offset: Int = 0
)
