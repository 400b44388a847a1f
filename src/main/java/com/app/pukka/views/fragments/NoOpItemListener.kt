/*
 * Implements both selection and click listeners with empty bodies, so it can be set wherever a
 * listener is needed and every event is ignored.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.AdapterView

/** No-op item listener. */
class NoOpItemListener : AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {}

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
