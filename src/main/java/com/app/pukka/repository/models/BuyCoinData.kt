/*
 * Wraps a single required user value of type UserIntent.
 */
package com.app.pukka.repository.models

data class BuyCoinData(
    val user: UserIntent
)
