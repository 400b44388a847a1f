package com.app.pukka.views.adapters

class FilterChangeNotifier(private val adapter: FilterAdapter) :
    FilterAdapter.OnFilterChangeListener {
    override fun onSelectionChanged() {
        adapter.notifyDataSetChanged()
    }
}
