/*
 * Keeps the gift dialog's historyAdapter selection in step with the first item visible in a linear
 * list, passing that position and the fixed pageSize to updateSelection.
 */
package com.app.pukka.views.dialgofragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GiftScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val giftDialog: GiftDialogFragment,
    private val pageSize: Int,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Once scrolling settles, the selection is set again from the final resting position.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val position = layoutManager.findFirstVisibleItemPosition()
            giftDialog.historyAdapter
                .updateSelection(position, pageSize)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Runs on every scroll step, so updateSelection is called many times per fling. When
        // nothing is visible, the value passed is RecyclerView.NO_POSITION (-1).
        val position = layoutManager.findFirstVisibleItemPosition()
        giftDialog.historyAdapter.updateSelection(position, pageSize)
    }
}
