/*
 * Builds AppPreferences from the GroupsAdapter host's context; requireContext throws if no context
 * is attached.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.AppPreferences

class PreferencesProvider(private val adapter: GroupsAdapter) : Function0<AppPreferences> {
  override fun invoke() = AppPreferences(adapter.host.requireContext())
}
