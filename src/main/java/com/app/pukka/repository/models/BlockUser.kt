/*
 * Describes one blocked user by id, image list, name and display name, all required.
 */
package com.app.pukka.repository.models

data class BlockUser(
    val _id: String,
    val images: List<String>,
    val name: String,
    val displayName: String
)
