/*
 * Swaps a field's hint on focus change by type; only type 0 is handled, showing a sample URL while
 * CreateEventFragment's website field has focus and a string resource otherwise.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.EditText
import com.app.pukka.R

// Type 0 updates the event website hint.
class FocusChangeDispatcher(val type: Int, private val ref: Any) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (type) {
            0 -> {
                ref as CreateEventFragment
                ref.requireView().findViewById<EditText>(R.id.etEventWevSite).hint =
                    if (hasFocus) "https://www.example.com" else ref.getString(R.string.st_website_link)
            }
        }

    }
}
