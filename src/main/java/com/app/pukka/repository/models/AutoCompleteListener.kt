/*
 * Pairs a prediction list, nullable and empty by default, with a status string.
 */
package com.app.pukka.repository.models

data class AutoCompleteListener(
    val predictions: List<Prediction>? = arrayListOf(),
    val status: String = ""
)
