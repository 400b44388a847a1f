/*
 * Describes a user by id, name, last name and two image lists; only the lists are nullable.
 */
package com.app.pukka.repository.models

data class UserDetail(
    val _id: String = "",
    val image: List<String>? = ArrayList(),
    val nsfwImages: List<NsfwImages>? = ArrayList(),
    val lastName: String = "",
    val name: String = ""
)
