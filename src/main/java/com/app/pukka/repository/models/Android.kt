/*
 * Version code and name, both nullable strings defaulting to empty.
 */
package com.app.pukka.repository.models

data class Android(
    val versionCode: String? = "",
    val versionName: String? = ""
)
