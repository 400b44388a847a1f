package com.app.pukka.utils

import android.Manifest
import android.content.DialogInterface

/**
 * The target is a PermissionRequester, whose fragment asks for the storage permission.
 */
class StoragePermissionClickListener(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        when (kind) {
            else -> kotlin.run {
                // Code 19 marks this storage request in the fragment's permission result.
                val s = target as PermissionRequester
                // Request the write external storage permission
                s.fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 19)
            }
        }
    }
}
