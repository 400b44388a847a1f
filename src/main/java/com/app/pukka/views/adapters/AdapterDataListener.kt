/*
 * Relays each filter change to the adapter as a full notifyDataSetChanged refresh.
 */
package com.app.pukka.views.adapters

class AdapterDataListener(val adapter: FilterAdapter3) : FilterAdapter3.FilterListener {
    override fun onFilterChanged() {
        adapter.notifyDataSetChanged()
    }
}
