/*
 * Keeps CropImageFragment.firstVisiblePosition on the leftmost visible item of the horizontal
 * list. It sets it on every scroll step and again once scrolling settles.
 */
package com.app.pukka.views.dialgofragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollPositionTracker(
    private val manager: LinearLayoutManager,
    private val cropImageFragment: CropImageFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val firstPosition =
                manager.findFirstVisibleItemPosition()
            cropImageFragment.firstVisiblePosition = firstPosition
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val firstPosition = manager.findFirstVisibleItemPosition()

        cropImageFragment.firstVisiblePosition = firstPosition
    }
}
