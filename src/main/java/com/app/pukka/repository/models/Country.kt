/*
 * Holds one country's name, dial code and code as a Parcelable value, each a string with a
 * default.
 */
package com.app.pukka.repository.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Country(
    val name: String = "",
    val dial_code: String = "",
    val code: String = ""
): Parcelable {}
