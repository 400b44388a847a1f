package com.app.pukka.views.interfaces

/**
 * The title of the navigation item chosen.
 */
interface NavigationListener {
    fun onSelect(text: String)
}
