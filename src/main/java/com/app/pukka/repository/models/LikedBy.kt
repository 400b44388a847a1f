/*
 * Sender of a like; nsfwImages is nullable, with an empty-list constructor default.
 */
package com.app.pukka.repository.models

data class LikedBy(
  val _id: String,
  val images: List<String>,
  val nsfwImages :  List<NsfwImages>? =ArrayList(),
  val name: String,
  val displayName:String,
  val online: Boolean
)
