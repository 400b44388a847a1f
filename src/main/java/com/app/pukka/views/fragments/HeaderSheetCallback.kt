/*
 * Links UserProfileFragment's header sheet to its screen: the slide offset sets the bottom bar's
 * alpha, and the overlay shows only when the sheet is expanded.
 */
package com.app.pukka.views.fragments

import android.view.View
import com.app.pukka.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior

class HeaderSheetCallback(private val host: UserProfileFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
            host.requireView().findViewById<View>(ViewIds.viewBottomBar).alpha = slideOffset
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val shouldBeVisible = newState == BottomSheetBehavior.STATE_EXPANDED
        // Every state other than STATE_EXPANDED, including dragging and settling, removes the
        // overlay with GONE.
        host.requireView().findViewById<View>(ViewIds.overlayView).visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
    }
}
