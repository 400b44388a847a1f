/*
 * Wraps a single Event; EventDetailResponseModel uses it as its data.
 */
package com.app.pukka.repository.models

data class EventDetail(val event: Event)
