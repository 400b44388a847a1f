/*
 * Wraps the Android version info and defaults it to an empty Android instance.
 */
package com.app.pukka.repository.models

data class VersionData(
    val android: Android? = Android()
)
