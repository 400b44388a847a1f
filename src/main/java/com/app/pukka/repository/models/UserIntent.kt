package com.app.pukka.repository.models

/**
 * Groups three required strings: customer, ephemeral key and payment intent, none with defaults.
 */
data class UserIntent(
    val customer: String,
    val ephemeralKey: String,
    val paymentIntent: String
)
