/*
 * Holds one view record, linking timestamps and favourite and viewed flags to the viewer.
 */
package com.app.pukka.repository.models

data class Viewed(
    val __v: Int,
    val _id: String,
    val createdAt: String,
    val isFavourite: Boolean,
    val isViewed: Boolean,
    val updatedAt: String,
    val viewBy: ViewBy
)
