/*
 * Supplies LikesAdapter's lazy AppPreferences from the adapter's fragment context, which must be
 * attached when first invoked.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.AppPreferences

class PreferencesProvider3(private val adapter: LikesAdapter) : Function0<AppPreferences> {
    override fun invoke(): AppPreferences {
        return adapter.fragment.requireContext().let { AppPreferences(it) }
    }
}
