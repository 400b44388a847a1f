/*
 * Writes the username's current length out of 18 into tvLimitUserName on every change, for example
 * "5/18". It only shows the count and does not limit input, and it needs the fragment's view to
 * exist.
 */
package com.app.pukka.views.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.pukka.R

class UserNameWatcher(private val fragment: Fragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
        (s.length.toString() + "/18").apply {
            fragment.requireView().findViewById<TextView>(R.id.tvLimitUserName).text=this
        }
    }

    override fun afterTextChanged(s: Editable) {

    }

}
