/*
 * Builds a new AppPreferences from the adapter's fragment context on each call; requireContext
 * throws if the fragment is detached.
 */
package com.app.pukka.views.adapters2

import com.app.pukka.repository.preferences.AppPreferences
import com.nortemex.views.adapters.MessageAdapter

class PreferencesProvider(private val adapter: MessageAdapter) : () -> AppPreferences {

    override fun invoke(): AppPreferences {
        return AppPreferences(adapter.messagesFragment.requireContext())
    }

}
