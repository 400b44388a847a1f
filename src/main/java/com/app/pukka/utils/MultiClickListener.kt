/*
 * Dialog button listener that ignores which button was pressed. Kind 0 asks the requester's
 * fragment for record-audio permission; any other kind tells a BaseLocationFragment that location
 * was denied.
 */
package com.app.pukka.utils

import android.Manifest
import android.content.DialogInterface
import com.app.pukka.views.fragments.BaseLocationFragment

class MultiClickListener(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        when (kind) {
            0 -> kotlin.run {
                // Code 124 matches the direct request in
                // PermissionRequester.requestAudioPermission, so the fragment sees one request
                // code from either path.
                val s = target as PermissionRequester
                // Request the record audio permission
                s.fragment.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 124)
            }
            else -> kotlin.run {
                val e = target as BaseLocationFragment
                e.onLocationDenied()
            }
        }
    }
}
