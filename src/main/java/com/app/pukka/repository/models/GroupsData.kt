/*
 * Parcelable holder for a mutable list of Chat entries, a count and a Boolean flag; the list is
 * nullable, and the defaults are an empty list, zero and false.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupsData(
    var chat: MutableList<Chat>? = ArrayList(),
    var userConversationsCount: Int = 0,
    var isPaginationEnds:Boolean=false
) : Parcelable
