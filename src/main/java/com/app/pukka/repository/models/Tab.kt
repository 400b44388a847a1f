/*
 * Describes one tab: a fragment that may be null, a name that defaults to empty and an icon that
 * defaults to 0.
 */
package com.app.pukka.repository.models

import androidx.fragment.app.Fragment

data class Tab(val tabFragment: Fragment?, val tabName: String = "", val tabIcon: Int = 0)
