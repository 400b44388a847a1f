package com.app.pukka.views.adapters

import androidx.fragment.app.c0
import androidx.fragment.app.x
import com.app.pukka.repository.models.Tab

class TabsPagerAdapter(fm: x, private val tabs: List<Tab>) : c0(fm, 1) {

  override fun getCount() = tabs.size

  /**
   * Throws if the tab has no fragment. fragmentAt returns the same instance.
   */
  override fun a(position: Int) = tabs[position].tabFragment!!

  fun fragmentAt(position: Int) = tabs[position].tabFragment!!


  override fun getPageTitle(position: Int) = tabs[position].tabName
}
