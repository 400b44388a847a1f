/*
 * Integer min and max bounds, both zero unless given.
 */
package com.app.pukka.repository.models

data class Distance(
    val min: Int = 0,
    val max: Int = 0
)
