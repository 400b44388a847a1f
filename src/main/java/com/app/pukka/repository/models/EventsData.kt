/*
 * Carries the list of Event objects inside an event list response payload.
 */
package com.app.pukka.repository.models

data class EventsData(
    val events: List<Event>
)
