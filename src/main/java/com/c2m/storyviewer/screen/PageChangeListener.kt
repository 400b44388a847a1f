package com.c2m.storyviewer.screen

import androidx.viewpager.widget.ViewPager

/**
 * Base page listener of the stories pager; screens override what they need.
 */
open class PageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
