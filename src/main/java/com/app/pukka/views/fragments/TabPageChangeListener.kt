/*
 * Reacts to tab changes in the message pager. Selecting tab 2 or 3 stores that index in
 * MessageFragment.sBadgeCount and fetches the page's fragment from the TabsPagerAdapter. Every
 * selection, whatever its index, is then passed to t.m with the key "notificationTab" and the
 * context's LocalBroadcastManager.
 */
package com.app.pukka.views.fragments

import androidx.camera.camera2.internal.t
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.app.pukka.ViewIds
import com.app.pukka.views.adapters.TabsPagerAdapter

class TabPageChangeListener(private val fragment: MessageFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        when (position) {
            2 -> {
                // The stored value is the tab index itself, so it is 2 here and 3 in the next
                // branch.
                MessageFragment.sBadgeCount = position
                // The cast throws if the pager holds no adapter or one that is not a TabsPagerAdapter.
                val adapter = fragment.requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter as TabsPagerAdapter
                val likesFragment = adapter.fragmentAt(position) as LikesFragment?
            }
            3 -> {
                MessageFragment.sBadgeCount = position
                val adapter1 = fragment.requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter as TabsPagerAdapter
                val viewedMe = adapter1.fragmentAt(position) as ViewedMeFragment?
            }
        }
        t.m(
            "notificationTab",
            "notificationTab",
            position,
            LocalBroadcastManager.getInstance(fragment.requireContext())
        )
    }

    override fun onPageScrollStateChanged(state: Int) {}

}
