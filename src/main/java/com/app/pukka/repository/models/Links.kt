/*
 * Parcelable set of social-network links; each field is a mutable String defaulting to blank, so
 * Links() needs no arguments.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Links(
    var facebook: String = "",
    var instagram: String = "",
    var linkedIn: String = "",
    var snapchat: String = "",
    var youtube: String = "",
    var tiktok: String = "",
    var twitter: String = ""
): Parcelable
