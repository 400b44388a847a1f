/*
 * Acts as a no-argument function that builds a fresh AppPreferences from the adapter fragment's
 * context on every call.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.AppPreferences

class PreferenceProvider(private val adapter: InterestedPeopleAdapter2) : Function0<AppPreferences> {
    override fun invoke(): AppPreferences {
        return AppPreferences(adapter.fragment.requireContext())
    }

}
