/*
 * Parcelable pair of a count and a list of Stream entries.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LiveData(
    val count: Int,
    val streams: List<Stream>
):Parcelable
