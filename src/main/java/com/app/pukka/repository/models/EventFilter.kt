/*
 * Holds mutable filter settings and a flag for whether they're applied, defaulting to unapplied.
 */
package com.app.pukka.repository.models

class EventFilter(var filterData: EventFilterModel = EventFilterModel(), var isApplied: Boolean = false)
