/*
 * Completion callback for the mobile ads initializer; it ignores the reported status because
 * nothing waits on initialization.
 */
package com.example.storie.screen

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdsInitializationListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        // Nothing to do once ads are initialized
    }
}
