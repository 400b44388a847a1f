package com.app.pukka.repository.models

/**
 * The answer to a group edit: the group as it now stands.
 */
data class Group(
    val message: Chat = Chat()
)
