/*
 * Blinks the live icon between white and red, switching every 500 ms and flipping the fragment's
 * loading flag each time, until the calling coroutine is cancelled.
 */
package com.app.pukka.views.fragments

import android.graphics.Color
import android.widget.ImageView
import com.app.pukka.ViewIds
import kotlinx.coroutines.delay

suspend fun DashBoardFragment.blinkLiveIcon() {
    while (true) {
        if (loading)
            (getCachedView(ViewIds.ivLiveFlash) as ImageView)
                .setColorFilter(Color.WHITE)
        else
            (getCachedView(ViewIds.ivLiveFlash) as ImageView)
                .setColorFilter(Color.RED)

        loading = !loading
        delay(500)
    }
}
