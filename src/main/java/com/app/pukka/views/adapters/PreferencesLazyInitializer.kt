/*
 * Creates AppPreferences from the owning StoriesAdapter fragment's context, so it should be
 * invoked only while that fragment is attached.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.AppPreferences

class PreferencesLazyInitializer(private val owner: StoriesAdapter) : () -> AppPreferences {
    override operator fun invoke() = AppPreferences(owner.fragment.requireContext())
}
