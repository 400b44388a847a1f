package com.app.pukka.views.adapters2

import com.app.pukka.repository.preferences.AppPreferences

class PreferencesProvider(private val adapter: MessageAdapter) : () -> AppPreferences {

    override fun invoke(): AppPreferences {
        // Builds new preferences on every call; requireContext throws if the fragment is detached.
        return AppPreferences(adapter.mMessagesFragment.requireContext())
    }

}
