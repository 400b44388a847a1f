/*
 * Describes the user who viewed, with images and an optional nsfwImages list.
 */
package com.app.pukka.repository.models

data class ViewBy(
    val _id: String,
    val images: List<String>,
    val nsfwImages:List<NsfwImages>?= java.util.ArrayList(),
    val name: String,
    val displayName: String,
    val online: Boolean
)
