// Stand-in for the GIPHY SDK (com.giphy.sdk.ui.Giphy), not served by the registry.
package com.giphy.sdk.ui

import android.content.Context
import com.giphy.sdk.core.GPHCore

object Giphy {
    lateinit var applicationContext: Context
        private set

    fun configure(context: Context, apiKey: String, verificationMode: Boolean = false) {
        applicationContext = context.applicationContext
        GPHCore.configure(apiKey)
    }
}
