package com.app.pukka.utils

import android.os.Environment

/**
 * Where the app keeps the pictures it captures or picks.
 */
object StoragePaths {
    /** The app's own pictures folder, or its files folder when there is no external storage. */
    val picturesPath: String
        get() {
            val context = ApplicationGlobal.instance!!
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
            dir.mkdirs()
            return dir.absolutePath
        }
}
