/*
 * Routes a view click to one of four actions chosen by kind: cancel a toast, call onCancel on an
 * adapter's context, dismiss a camera fragment, or open a Giphy picker for a chat fragment. Only
 * the kind and target fixed at construction are used, so one listener always performs the same
 * action.
 */
package com.app.pukka.utils

import android.view.View
import android.widget.Toast
import com.app.pukka.views.adapters.StreamCommentsAdapter
import com.app.pukka.views.fragments.CameraFragment
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.GiphyPickerCallback
import com.app.pukka.views.interfaces.LiveStreamListener
import com.giphy.sdk.ui.GPHSettings
import com.giphy.sdk.ui.views.GiphyDialogFragment

/**
 * Kind picks the target type: 0 Toast, 1 StreamCommentsAdapter, 2 CameraFragment, otherwise
 * ChatFragment; a mismatch throws ClassCastException.
 */
class ClickActionListener(val kind: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> kotlin.run {
                val t = target as Toast
                t.cancel()
            }
            1 -> kotlin.run {
                // The adapter's context must implement LiveStreamListener, or this cast throws
                // ClassCastException too.
                val h = target as StreamCommentsAdapter
                (h.context as LiveStreamListener).onCancel()
            }
            2 -> kotlin.run {
                val n = target as CameraFragment
                n.dismiss()
            }
            else -> kotlin.run {
                val d = target as ChatFragment
                // The picker's theme and media types come from the chat fragment, and picks go to
                // a GiphyPickerCallback that wraps it.
                val g = GiphyDialogFragment.newInstance(
                    GPHSettings(theme = d.giphySettings, mediaTypeConfig = d.giphyType)
                )
                g.gifSelectionListener = GiphyPickerCallback(d)
                // Showing it on the child fragment manager ties the dialog to the chat fragment's
                // lifecycle.
                g.show(d.childFragmentManager, "gifs_dialog")
            }
        }
    }
}
