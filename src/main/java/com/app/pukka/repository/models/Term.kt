/*
 * Pairs a nullable offset with a nullable string value; they default to 0 and to empty.
 */
package com.app.pukka.repository.models

data class Term(
    val offset: Int? = 0,
    val value: String? = ""
)
