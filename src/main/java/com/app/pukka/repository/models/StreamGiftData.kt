/*
 * Holds the list of StreamGift that StreamGiftResponseModel carries as its data field.
 */
package com.app.pukka.repository.models

data class StreamGiftData(
    val `data`: List<StreamGift>
)
