/*
 * Parcelable sender summary; @Parcelize generates the parceling code from the constructor
 * properties, and images may be null.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SenderId(
    var _id: String = "",
    var images: List<String>? = mutableListOf(),
    var name: String = "",
    var displayName: String = "",
    var online: Boolean = false
): Parcelable
