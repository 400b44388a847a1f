/*
 * Groups a list of Like records with a single isPremium flag.
 */
package com.app.pukka.repository.models

data class Likes(
  val data: List<Like>,
  val isPremium: Boolean,
)
