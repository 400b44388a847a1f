/*
 * Keeps a live character count for the About Me field by writing the text's current length over
 * 1000 into the fragment's limit label on every edit.
 */
package com.app.pukka.views.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.app.pukka.R

/*
*  AboutMe Text Watcher to update text
* */
class AboutMeTextWatcher(private val fragment: EditProfileFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val textLimit = "${s.length}/1000"
        // requireView() throws once the fragment's view is gone, so this watcher must only get
        // edits while that view exists.
        fragment.requireView().findViewById<TextView>(R.id.tvLimitAboutMe).text = textLimit
    }
}
