/*
 * Links EventDetailFragment's bottom sheet to its surroundings: the bottom bar's alpha follows the
 * slide, and the overlay is visible only in the expanded state.
 */
package com.app.pukka.views.fragments

import android.view.View
import com.app.pukka.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior

class EventSheetCallback(private val host: EventDetailFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // The offset runs from 0 (collapsed) to 1 (expanded), so the bar fades in as the sheet
        // opens.
        host.requireView().findViewById<View>(ViewIds.viewBottomBar).alpha = slideOffset
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val shouldBeVisible = newState == BottomSheetBehavior.STATE_EXPANDED
        host.requireView().findViewById<View>(ViewIds.eventOverlayView).visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
    }
}
