package com.app.pukka.views.dialgofragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps GiftDialogFragment's page dots on the gift page that is fully in view while the snapping
 * list scrolls; size is the number of pages.
 */
class IndicatorScrollListener(
    private val manager: LinearLayoutManager,
    private val fragment: GiftDialogFragment,
    private val size: Int
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val position = manager.findFirstCompletelyVisibleItemPosition()
            if (position != RecyclerView.NO_POSITION) {
                fragment.historyAdapter.updateSelection(position, size)
            }
        }
    }
}
