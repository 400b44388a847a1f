/*
 * Holds the fields of a story to create; every property has a default, so callers set only what
 * they use.
 */
package com.app.pukka.repository.models

data class CreateStoryRequestModel(
    val everyOne: Boolean = false,
    val isNsfw: Boolean = false,
    val image: String = "",
    val textColour: String = "",
    val selectedUsers: List<String>? = arrayListOf(),
    val text: String = "",
    val videoUrl: String = "",
    val thumbnail: String = "",
    val width: String = "",
    val height: String = ""
)
