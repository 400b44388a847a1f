package com.app.pukka.utils

import android.os.SystemClock
import androidx.camera.core.impl.utils.d

object AppGlobal {
    /**
     * True for a tap within 500 ms of the last accepted one; an accepted tap is stored in the same
     * click time every screen shares.
     */
    fun isFastClick(): Boolean {
        if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return true
        d.a_4 = SystemClock.elapsedRealtime()
        return false
    }
}
