/*
 * Dialog button listener that asks, through the requester's fragment, for fine location under
 * request code 23, whichever button was pressed.
 */
package com.app.pukka.utils

import android.Manifest
import android.content.DialogInterface

class LocationPermissionClickListener(val owner: PermissionRequester) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        owner.fragment.requestPermissions(perms, 23)
    }
}
