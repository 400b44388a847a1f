package com.app.pukka.views.interfaces

/**
 * Taps on an event's interested people: onStarted for the whole list, onError for one user, by id.
 */
interface StatusCallback {
    fun onStarted()
    fun onError(id: String)
}
