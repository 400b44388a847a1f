/*
 * Receives ad video lifecycle events from the Google Mobile Ads video controller; the end of a
 * video leads to no action.
 */
package com.app.pukka.views.Stories

import com.google.android.gms.ads.VideoController

class AdCallback()  : VideoController.VideoLifecycleCallbacks() {
    override fun onVideoEnd() {
    }
}
