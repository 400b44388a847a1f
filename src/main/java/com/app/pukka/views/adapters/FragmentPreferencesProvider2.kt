/*
 * Each invoke builds a new AppPreferences from the adapter's fragment context, and requireContext
 * throws if that fragment is not attached.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.AppPreferences
import kotlin.jvm.internal.Lambda

class FragmentPreferencesProvider2(private val adapter: EventListAdapter) : Lambda<AppPreferences>(0),
    Function0<AppPreferences> {
    override fun invoke(): AppPreferences {
        return AppPreferences(adapter.fragment.requireContext())
    }
}
