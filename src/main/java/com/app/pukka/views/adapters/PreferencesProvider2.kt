/*
 * Builds a new AppPreferences from the adapter's fragment context each time it is invoked.
 * requireContext throws if the fragment is detached.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.AppPreferences

class PreferencesProvider2(private val fragmentHolder: ViewedAdapter) : Function0<AppPreferences> {

    override fun invoke(): AppPreferences {
        return AppPreferences(fragmentHolder.fragment.requireContext())
    }
}
