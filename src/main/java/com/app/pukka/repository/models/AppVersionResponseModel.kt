/*
 * Holds a version reply: nullable data, message and status code, each with a non-null default.
 */
package com.app.pukka.repository.models

data class AppVersionResponseModel(
    val data: VersionData? = VersionData(),
    val message: String? = "",
    val statusCode: Int? = 0
)
