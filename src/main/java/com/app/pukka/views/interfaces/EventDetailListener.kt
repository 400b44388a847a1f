package com.app.pukka.views.interfaces

/**
 * A user from an event's interested people was tapped.
 */
interface EventDetailListener {
    fun onInterestedUserClick(userId: String)
}
