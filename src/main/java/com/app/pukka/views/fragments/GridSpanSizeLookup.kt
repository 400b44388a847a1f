/*
 * Gives each grid position a span count from the view type of HomeFragment's nearbyAdapter, so
 * type 1 items are wider than the others.
 */
package com.app.pukka.views.fragments

import androidx.recyclerview.widget.GridLayoutManager

class GridSpanSizeLookup(private val owner: HomeFragment) : GridLayoutManager.SpanSizeLookup() {
    // Items of view type 1 take three spans
    override fun getSpanSize(position: Int): Int {
        return if (owner.nearbyAdapter.getItemViewType(position) == 1)
            3
        else
            1
    }
}
