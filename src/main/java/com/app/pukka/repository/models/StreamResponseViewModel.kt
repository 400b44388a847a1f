/*
 * Response envelope that carries non-null StreamData along with a message and a status code.
 */
package com.app.pukka.repository.models

data class StreamResponseViewModel(
    val message: String,
    val statusCode: Int,
    val data: StreamData
)
