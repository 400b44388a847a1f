/*
 * Shows the full-address field in CreateEventFragment only while the first entry of the selector
 * is chosen, and hides it for every other position. The click and nothing-selected callbacks do
 * nothing.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import com.app.pukka.ViewIds

class FullAddressToggleListener(private val fragment: CreateEventFragment) : AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 shows the field; position 2, for example, hides it.
        if (position==0){
            fragment.requireView().findViewById<EditText>(ViewIds.etFullAddress).visibility=View.VISIBLE
        }else{
            fragment.requireView().findViewById<EditText>(ViewIds.etFullAddress).visibility=View.GONE
        }

    }
}
