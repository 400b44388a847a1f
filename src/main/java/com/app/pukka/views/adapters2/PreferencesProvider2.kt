/*
 * Builds a new AppPreferences from the fragment's context on each call; requireContext throws
 * while the fragment is detached.
 */
package com.app.pukka.views.adapters2

import com.app.pukka.repository.preferences.AppPreferences
import com.nortemex.views.adapters.GroupMessageAdapter

class PreferencesProvider2(val adapter: GroupMessageAdapter) : () -> AppPreferences {
    override fun invoke() = AppPreferences(adapter.messagesFragment.requireContext())
}
