/*
 * Wraps ReceiveGifts in a gifts field, defaulting to an empty instance.
 */
package com.app.pukka.repository.models

data class ReceivedGiftData(
    val gifts: ReceiveGifts = ReceiveGifts()
)
