/*
 * Describes a favourite user; only isInvited is declared var, so it alone can change after
 * construction.
 */
package com.app.pukka.repository.models

data class FavUser(
    val _id: String,
    val images: List<String>,
    val nsfwImages: List<NsfwImages>,
    var isInvited: Boolean,
    val lastName: String,
    val online: Boolean,
    val name: String,
    val displayName: String
)
