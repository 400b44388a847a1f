/*
 * Response wrapper pairing NotificationData with a message and a status code.
 */
package com.app.pukka.repository.models

/**
 * With no arguments, statusCode defaults to 100 and data holds all-zero counts.
 */
data class NotificationResponseModel(
    val `data`: NotificationData = NotificationData(),
    val message: String = "",
    val statusCode: Int = 100
)
