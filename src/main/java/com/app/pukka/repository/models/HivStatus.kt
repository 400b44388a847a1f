/*
 * Parcelable pair of a date string and an integer option, defaulting to an empty string and zero.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HivStatus(
    var date: String = "",
    var options: Int = 0
) : Parcelable
