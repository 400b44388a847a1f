/*
 * Mutable request body for a stream comment; every field has a default, so a bare constructor call
 * builds one, and only data is read-only.
 */
package com.app.pukka.repository.models

class SendStreamCommentRequestModel(
    var userId: String = "",
    var name: String = "",
    var image: String = "",
    var nsfwImages: List<NsfwImages>? = mutableListOf(),
    var comment: String = "",
    var type: String = "",
    var count : Int = 0,
    val data: GiftData = GiftData()
)
