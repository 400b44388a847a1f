/*
 * Wraps a list of transactions, a message and a status code, all nullable with defaults.
 */
package com.app.pukka.repository.models

data class TransactionHistoryResponse(

    val data: List<TransactionData>? = ArrayList(),

    val message: String? = "",

    val statusCode: Int? = 0
)
