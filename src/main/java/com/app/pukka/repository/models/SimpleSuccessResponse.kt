/*
 * Message and status code pair; unlike its sibling models, neither field has a default.
 */
package com.app.pukka.repository.models

data class SimpleSuccessResponse(
    val message: String,
    val statusCode: Int
)
