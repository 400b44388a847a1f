package com.app.pukka.views.interfaces

/**
 * Answers to a dialog that turns something on or off.
 */
interface ToggleCallback {
    fun onEnable()
    fun onDisable()
}
