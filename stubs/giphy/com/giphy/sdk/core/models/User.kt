// Stand-in for the GIPHY SDK (com.giphy.sdk.core.models.User), not served by the registry.
package com.giphy.sdk.core.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class User(
    var id: String? = null,
    var username: String = "",
    var displayName: String? = null,
    var avatarUrl: String? = null
) : Parcelable
