/*
 * Holds one story with its creator, text, colour and media fields, each nullable and defaulting to
 * empty or false.
 */
package com.app.pukka.repository.models

data class StorySingleData(
    val _creator: UserStory? = UserStory(),
    val _id: String? = "",
    val createdAt: String? = "",
    val everyOne: Boolean? = false,
    val image: String? = "",
    val text: String? = "",
    val textColour: String? = "",
    val videoUrl: String? = ""
)
