/*
 * Keeps the about-me character counter in CreateEventFragment current by rewriting it as
 * "length/1000" on every text change; the before and after callbacks do nothing.
 */
package com.app.pukka.views.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.app.pukka.ViewIds

class AboutMeTextWatcher2(val fragment:CreateEventFragment):TextWatcher{
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // For 250 typed characters the label reads "250/1000".
        var limit = "${s.length}/1000"
        fragment.requireView().findViewById<TextView>(ViewIds.tvLimitAboutMe).text = limit
    }

    override fun afterTextChanged(s: Editable) {

    }
}
