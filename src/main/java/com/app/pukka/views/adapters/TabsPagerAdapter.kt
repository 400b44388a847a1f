/*
 * Pages a fixed list of tabs, each supplying its own fragment and title. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package com.app.pukka.views.adapters

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.pukka.repository.models.Tab

class TabsPagerAdapter(fm: FragmentManager, private val tabs: List<Tab>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  override fun getCount() = tabs.size

  /**
   * Throws NullPointerException if the tab has no fragment.
   */
  override fun getItem(position: Int) = tabs[position].tabFragment!!

  fun fragmentAt(position: Int) = tabs[position].tabFragment!!


  override fun getPageTitle(position: Int) = tabs[position].tabName
}
