/*
 * Wraps one Gifts value, which defaults to Gifts() when not supplied.
 */
package com.app.pukka.repository.models

data class SendedGiftData(
    val gifts: Gifts = Gifts()
)
