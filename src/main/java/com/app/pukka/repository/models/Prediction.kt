/*
 * Holds a place prediction. Every field is nullable and has an empty default, so partial input
 * still builds an object. cityName is the only var, so it can be set after construction.
 */
package com.app.pukka.repository.models

data class Prediction(
    val description: String? = "",
    var cityName: String? = "",
    val matched_substrings: List<MatchedSubstring>? = arrayListOf(),
    val place_id: String? = "",
    val id: String? = "",
    val reference: String? = "",
    val structured_formatting: StructuredFormatting? = StructuredFormatting(),
    val terms: List<Term>? = arrayListOf(),
    val types: List<String>? = arrayListOf()
)
