/*
 * Builds a new AppPreferences from the owning MoreStoriesAdapter fragment's context on each
 * invoke; requireContext throws if that fragment is not attached.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.AppPreferences

class PreferencesFactory(val owner: MoreStoriesAdapter): Function0<AppPreferences> {
    override fun invoke(): AppPreferences  = AppPreferences(owner.fragment.requireContext())
}
