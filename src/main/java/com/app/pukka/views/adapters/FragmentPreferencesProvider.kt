/*
 * Each call builds a new AppPreferences from the navigation adapter's fragment context, which
 * requires the fragment to be attached.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.AppPreferences

class FragmentPreferencesProvider(private val owner: NavigationAdapter) : () -> AppPreferences {
    override fun invoke() =
        AppPreferences(owner.fragment.requireContext())
}
