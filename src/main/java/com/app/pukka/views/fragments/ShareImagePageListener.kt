/*
 * Passes each ViewPager page selection on to UserProfileFragment's indicator adapter, together
 * with the number of profile images.
 */
package com.app.pukka.views.fragments

import androidx.viewpager.widget.ViewPager
import com.app.pukka.repository.models.OtherProfile

class ShareImagePageListener(
    private val fragment: UserProfileFragment,
    private val profile: OtherProfile
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }
    override fun onPageSelected(position: Int) {
        // A profile whose images list is null reports a count of 0.
        fragment.indicatorAdapter.updateSelection(position, profile.images?.size ?: 0)
    }
    override fun onPageScrollStateChanged(state: Int) {
    }
}
