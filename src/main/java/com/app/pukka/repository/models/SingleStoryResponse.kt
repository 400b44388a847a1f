/*
 * Single-story response whose fields are nullable yet still default to non-null values.
 */
package com.app.pukka.repository.models

data class SingleStoryResponse(
    val data: StorySingleData? = StorySingleData(),
    val message: String? = "",
    val statusCode: Int? = 0
)
