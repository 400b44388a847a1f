/*
 * Each call builds a new AppPreferences from the navigation adapter's fragment context.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.AppPreferences

class ContextPreferencesProvider(private val helper: NavigationAdapter): () -> Any {
    override fun invoke() = AppPreferences(helper.fragment.requireContext())
}
