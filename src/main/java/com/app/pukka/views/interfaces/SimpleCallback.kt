package com.app.pukka.views.interfaces

/**
 * Called when the user confirms a dialog.
 */
interface SimpleCallback {
    fun onComplete()
}
