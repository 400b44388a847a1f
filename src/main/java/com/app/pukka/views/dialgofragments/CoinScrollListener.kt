/*
 * Keeps the coin pack page indicator in step with the sideways list of the top-up dialog. While
 * the list moves, and again once it comes to rest, the first visible item position and pageSize go
 * to the dialog's packageAdapter.updateSelection.
 */
package com.app.pukka.views.dialgofragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Moves the page indicator of the coin packs with the sideways list.
 */
class CoinScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val topUpDialog: TopUpDialogFragment,
    private val pageSize: Int,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The idle pass reports the position the list settled on after a fling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            topUpDialog.packageAdapter
                .updateSelection(layoutManager.findFirstVisibleItemPosition(), pageSize)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        topUpDialog.packageAdapter
            .updateSelection(layoutManager.findFirstVisibleItemPosition(), pageSize)
    }
}
