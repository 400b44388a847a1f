/*
 * Parcelable user whose mutable fields default to empty values; the two image lists start as new
 * ArrayLists but can later be set to null.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InterestedUser(var _id: String = "", var images: MutableList<String>? = ArrayList(), var nsfwImages: MutableList<NsfwImages>? = ArrayList(), var name: String = "", var displayName: String = "") : Parcelable
