/*
 * Holds a list of view records plus an isPremium flag.
 */
package com.app.pukka.repository.models

data class Views(
    val data: List<Viewed>,
    val isPremium: Boolean
)
