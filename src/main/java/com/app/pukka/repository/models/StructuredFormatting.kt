/*
 * Holds main text, secondary text and matched substrings; each field is nullable and defaults to
 * empty.
 */
package com.app.pukka.repository.models

data class StructuredFormatting(
    val main_text: String? = "",
    val main_text_matched_substrings: List<MainTextMatchedSubstring>? = arrayListOf(),
    val secondary_text: String? = ""
)
