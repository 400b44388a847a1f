/*
 * Wraps a single GroupDetail as the message field of a response payload.
 */
package com.app.pukka.repository.models

data class GroupData(
    val message: GroupDetail
)
