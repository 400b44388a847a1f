package com.app.pukka.views.interfaces

/**
 * The title of the navigation item chosen.
 */
interface TextCallback {
    fun onSelect(text: String?)
}
