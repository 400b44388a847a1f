/*
 * Carries an error response's status code, error label and message as strings.
 */
package com.app.pukka.repository.models

data class Error(
    val statusCode: String,
    val error: String,
    val message: String
)
