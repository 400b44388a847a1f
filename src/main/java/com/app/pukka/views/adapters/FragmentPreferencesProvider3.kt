/*
 * Creates a new AppPreferences from the adapter's fragment context on each call, and throws if the
 * fragment is detached.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.AppPreferences

class FragmentPreferencesProvider3(private val fragmentHost: StreamViewersAdapter) : () -> Any {
    override fun invoke(): Any {
        return AppPreferences(fragmentHost.fragment.requireContext())
    }
}
