package com.app.pukka.utils

import android.Manifest
import android.content.DialogInterface
import com.stripe.android.stripecardscan.scanui.ScanActivity

/**
 * Kind 0 expects a PermissionRequester target; any other kind expects a ScanActivity, or the cast
 * throws.
 */
class StoragePermissionClickListener(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        when (kind) {
            0 -> kotlin.run {
                // Code 19 marks this storage request in the fragment's permission result.
                val s = target as PermissionRequester
                // Request the write external storage permission
                s.fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 19)
            }
            else -> kotlin.run {
                ScanActivity.y(target as ScanActivity, di, i)
            }
        }
    }
}
