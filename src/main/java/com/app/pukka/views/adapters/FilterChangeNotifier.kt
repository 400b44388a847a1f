/*
 * Redraws every row of the wrapped FilterAdapter whenever a filter change is reported.
 */
package com.app.pukka.views.adapters

class FilterChangeNotifier(private val adapter: FilterAdapter) :
    FilterAdapter.OnFilterChangeListener {
    override fun onFilterChanged() {
        adapter.notifyDataSetChanged()
    }
}
