package com.app.pukka.views.interfaces

/**
 * A failed comment is to be sent again.
 */
interface ActionCallback {
    fun onRetry()
}
