/*
 * Updates the event title counter in CreateEventFragment as "length/18" on each text change; the
 * other TextWatcher callbacks are empty.
 */
package com.app.pukka.views.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.app.pukka.ViewIds

class EventTitleWatcher(private val fragment: CreateEventFragment): TextWatcher{
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A 7-character title shows "7/18".
        var limit = "${s.length}/18"
        fragment.requireView().findViewById<TextView>(ViewIds.tvLimitEventTitle).text = limit
    }

    override fun afterTextChanged(s: Editable) {

    }
}
