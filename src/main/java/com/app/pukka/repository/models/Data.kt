/*
 * Parcelable wrapper around one OtherProfile, so it can be passed through Android bundles.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Data(
    val user: OtherProfile = OtherProfile()
):Parcelable
