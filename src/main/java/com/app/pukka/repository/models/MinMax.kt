package com.app.pukka.repository.models

/**
 * A range the user seeks, such as an age or a distance.
 */
data class MinMax(
    val min: Int = 0,
    val max: Int = 100
)
