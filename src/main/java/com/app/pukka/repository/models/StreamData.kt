/*
 * Carries the remaining duration of a stream, defaulting to zero.
 */
package com.app.pukka.repository.models

data class StreamData(
    val durationLeft: Int = 0
)
