/*
 * Reacts to edits in the side navigation's search box. While the box is visible, non-empty text
 * shows the reset icon and passes the text to the DashBoardFragment in flNavContainer. Empty text
 * hides the icon and passes an empty query.
 */
package com.app.pukka.views.fragments

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.app.pukka.R
import com.app.pukka.ViewIds

class SearchTextWatcher(private val fragment: SideNavigationFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // If the search view is not cached, or the container holds no DashBoardFragment, the !!
        // operators throw. Edits made while the box is not visible change nothing.
        fragment.getCachedView(ViewIds.etSearch)!!.let { searchBox ->
            if (searchBox.visibility == View.VISIBLE) {
                if (s.isNotEmpty()) {
                    fragment.getCachedView(ViewIds.ivResetSearch)!!.visibility = View.VISIBLE
                    (fragment.childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment?)!!.applySearch(s.toString())
                } else {
                    // The dashboard is still called here, with an empty string, so it also learns
                    // that the query was cleared.
                    fragment.getCachedView(ViewIds.ivResetSearch)!!.visibility = View.GONE
                    (fragment.childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment?)!!.applySearch("")
                }
            }
        }
    }


    override fun afterTextChanged(s: Editable) {}
}
