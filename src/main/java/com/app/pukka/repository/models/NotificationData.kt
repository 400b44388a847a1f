/*
 * Parcelable set of five counters, each defaulting to zero.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * totalCount is stored as given and is not computed from the other four counts.
 */
@Parcelize
data class NotificationData(
    val chatCount: Int = 0,
    val groupCount: Int = 0,
    val likesCount: Int = 0,
    val totalCount: Int = 0,
    val viewsCount: Int = 0
):Parcelable
