/*
 * Wraps an event list payload together with a message and an integer status code.
 */
package com.app.pukka.repository.models

data class EventListResponseModel(
    val `data`: EventsData,
    val message: String,
    val statusCode: Int
)
