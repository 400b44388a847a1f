package com.app.pukka.repository.models

/**
 * Where the search text matches a place prediction's main text.
 */
data class MainTextMatchedSubstring(
    val length: Int = 0,
    val offset: Int = 0
)
