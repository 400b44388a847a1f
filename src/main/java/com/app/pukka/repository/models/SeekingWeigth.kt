/*
 * Same shape as the height pair: integer min and max, zero by default.
 */
package com.app.pukka.repository.models

data class SeekingWeigth(
    val min: Int = 0,
    val max: Int = 0
)
