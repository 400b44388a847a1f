/*
 * One transaction record; every field is nullable and defaults to zero or empty, and timestamps
 * stay strings.
 */
package com.app.pukka.repository.models

data class TransactionData(
    val __v: Int? = 0,
    val _id: String? = "",
    val amount: Double? = 0.0,
    val createdAt: String? = "",
    val paymentType: String? = "",
    val type: String? = "",
    val updatedAt: String? = "",
    val userId: String? = "",
    val value: Double? = 0.0
)
