/*
 * Pairs an EventDetail payload with a message and an integer status code.
 */
package com.app.pukka.repository.models

data class EventDetailResponseModel(val data: EventDetail, val message: String, val statusCode: Int)
