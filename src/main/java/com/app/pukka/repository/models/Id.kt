/*
 * All fields are nullable but default to an empty string or an empty list.
 */
package com.app.pukka.repository.models

data class Id(
    val _id: String? = "",
    val images: List<String>? = ArrayList(),
    val nsfwImages: List<NsfwImages>? = ArrayList(),
    val lastName: String? = "",
    val name: String? = "",
    val displayName: String? = ""
)
