/*
 * A parcelable pair of two required strings: an id and a connectionId.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriberIds(
  val _id: String,
  val connectionId: String
) :Parcelable
