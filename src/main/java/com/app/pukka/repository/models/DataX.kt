/*
 * Parcelable, mutable pair of a Filter and an open flag that starts false.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DataX(
    var filters: Filter = Filter(),
    var isOpen: Boolean = false
):Parcelable
