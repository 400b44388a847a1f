/*
 * Describes a user by id, name, display name and two image lists; only the lists are nullable.
 */
package com.app.pukka.repository.models

data class UserId(
    val _id: String = "",
    val images: List<String>? = ArrayList(),
    val nsfwImages: List<NsfwImages>? = ArrayList(),
    val name: String = "",
    val displayName: String = ""
)
