/*
 * Wraps the list of favourite users returned for a stream.
 */
package com.app.pukka.repository.models

data class StreamFavData(
    val users: List<FavUser>
)
