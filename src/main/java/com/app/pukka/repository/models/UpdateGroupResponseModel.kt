/*
 * Carries an updated Group, a message and a status code, all required with no defaults.
 */
package com.app.pukka.repository.models

data class UpdateGroupResponseModel(
    val data: Group,
    val message: String,
    val statusCode: Int
)
