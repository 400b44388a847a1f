/*
 * Forwards a toggle's two states to the media picker's storage-access request for one media URL,
 * passing false on enable and true on disable.
 */
package com.app.pukka.views.fragments

import com.app.pukka.views.interfaces.ToggleCallback

class ActionClickListener(private val host: MediaPickerFragment, private val mediaUrl: String) :
    ToggleCallback {
    override fun onEnable() {
        host.requestStorageAccess(false, mediaUrl)
    }

    override fun onDisable() {
        host.requestStorageAccess(true, mediaUrl)
    }
}
