/*
 * Forwards every ViewPager page selection to the owning EventDetailFragment's other adapter,
 * together with the number of user ids.
 */
package com.app.pukka.views.fragments

import androidx.viewpager.widget.ViewPager

class PagerPageChangeListener(
    private val owner: EventDetailFragment,
    private val userIds: ArrayList<String>
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }
    override fun onPageSelected(position: Int) {
        // The count is read when each page is selected, so later changes to the list are seen.
        owner.getOtherAdapter().updateSelection(position, userIds.size)
    }
}
