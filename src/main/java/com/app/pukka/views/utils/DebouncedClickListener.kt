package com.app.pukka.views.utils

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewConfiguration

/**
 * Tells a single tap from a double tap: a tap followed by another within the double-tap timeout is
 * a double tap; a tap left alone for that long is a single tap.
 */
abstract class DebouncedClickListener : View.OnClickListener {

    private val handler = Handler(Looper.getMainLooper())
    private var pendingSingle: Runnable? = null

    abstract fun onSingleClick()

    abstract fun onDoubleClick()

    override fun onClick(view: View?) {
        val pending = pendingSingle
        if (pending != null) {
            handler.removeCallbacks(pending)
            pendingSingle = null
            onDoubleClick()
        } else {
            val single = Runnable {
                pendingSingle = null
                onSingleClick()
            }
            pendingSingle = single
            handler.postDelayed(single, ViewConfiguration.getDoubleTapTimeout().toLong())
        }
    }
}
