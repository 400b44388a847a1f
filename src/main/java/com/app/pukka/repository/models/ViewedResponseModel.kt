/*
 * Holds the top-level viewed response: the payload, message text and a status code.
 */
package com.app.pukka.repository.models

data class ViewedResponseModel(
    val data: ViewedData,
    val message: String,
    val statusCode: Int
)
