/*
 * Debounces text input for CreateGroupDialogFragment: each change cancels the pending refreshTask
 * on the fragment's handler and reposts it debounceMs later, so it runs once typing pauses.
 */
package com.app.pukka.views.dialgofragments

import android.text.Editable
import android.text.TextWatcher

class DebounceTextWatcher(private val fragment: CreateGroupDialogFragment) : TextWatcher {



    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        fragment.handler.removeCallbacks(fragment.refreshTask)
        fragment.handler.postDelayed(fragment.refreshTask, fragment.debounceMs.toLong())

    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

}
