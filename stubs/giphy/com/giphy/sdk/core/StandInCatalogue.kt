// Part of the GIPHY SDK stand-in (not a GIPHY class): the small fixed catalogue that the
// stand-in picker offers and GPHCore looks up. Each item's files are <media url>giphy/<id>.gif,
// where <media url> is the system property pukka.media.url (the backend stand-in's media store).
package com.giphy.sdk.core

import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Images
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.User
import com.giphy.sdk.core.models.enums.MediaType

object StandInCatalogue {
    /** id, title, media type */
    private val entries = listOf(
        Triple("standin-hello", "Hello", MediaType.gif),
        Triple("standin-thumbs-up", "Thumbs up", MediaType.gif),
        Triple("standin-laugh", "Laugh", MediaType.gif),
        Triple("standin-love", "Love", MediaType.gif),
        Triple("standin-party", "Party", MediaType.gif),
        Triple("standin-wow", "Wow", MediaType.gif),
        Triple("standin-heart-sticker", "Heart", MediaType.sticker),
        Triple("standin-star-sticker", "Star", MediaType.sticker)
    )

    private fun mediaUrl(): String {
        val base = System.getProperty("pukka.media.url") ?: ""
        return if (base.isEmpty() || base.endsWith("/")) base else "$base/"
    }

    private fun build(id: String, title: String, type: MediaType): Media {
        val url = "${mediaUrl()}giphy/$id.gif"
        val full = Image(gifUrl = url, width = 480, height = 360)
        val small = Image(gifUrl = url, width = 200, height = 150)
        return Media(
            id = id,
            title = title,
            url = url,
            type = type,
            images = Images(
                original = full, fixedWidth = full, fixedWidthSmall = small, fixedHeight = full,
                fixedHeightSmall = small, downsized = full, downsizedMedium = full, preview = small
            ),
            user = User(id = "standin", username = "standin", displayName = "Stand-in")
        )
    }

    /** Every item, in catalogue order. */
    fun all(): List<Media> = entries.map { build(it.first, it.second, it.third) }

    /**
     * The media of an id: a catalogue item, or, for any other non-blank id (e.g. one stored in a
     * message), a GIF whose file is <media url>giphy/<id>.gif. A blank id has no media.
     */
    fun byId(id: String): Media? {
        if (id.isBlank()) return null
        val entry = entries.firstOrNull { it.first == id }
        return if (entry != null) build(entry.first, entry.second, entry.third) else build(id, id, MediaType.gif)
    }
}
