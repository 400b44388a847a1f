/*
 * Supplies AppPreferences on demand; each invoke builds a new instance from the given
 * PlansAdapter's context.
 */
package com.app.pukka.views.adapters

import com.app.pukka.repository.preferences.AppPreferences
import kotlin.jvm.internal.Lambda

class AdapterPreferencesProvider(private val adapter: PlansAdapter) : Lambda<AppPreferences>(0),
    Function0<AppPreferences> {
    override fun invoke(): AppPreferences {
        return AppPreferences(adapter.context)
    }
}
