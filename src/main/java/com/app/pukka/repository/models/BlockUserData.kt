/*
 * Wraps a required, non-null list of blocked users.
 */
package com.app.pukka.repository.models

data class BlockUserData(
    val users: List<BlockUser>
)
