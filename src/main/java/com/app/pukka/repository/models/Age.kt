/*
 * Minimum and maximum age, both defaulting to zero.
 */
package com.app.pukka.repository.models

data class Age(
    val min: Int = 0,
    val max: Int = 0
)
