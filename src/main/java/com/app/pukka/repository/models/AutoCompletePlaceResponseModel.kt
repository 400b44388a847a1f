/*
 * Holds one place suggestion as mutable primary text, secondary text and place id, each empty by
 * default.
 */
package com.app.pukka.repository.models

data class AutoCompletePlaceResponseModel(
    var primaryText: String = "",
    var secondaryText: String = "",
    var placeId: String = ""
)
