/*
 * Swaps the chat input's action button in GroupChatFragment after each edit. Blank text shows the
 * GIF button and hides send; any other text shows send and hides the GIF button.
 */
package com.app.pukka.views.fragments

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.app.pukka.ViewIds
import de.hdodenhof.circleimageview.CircleImageView

class MessageInputWatcher2(private val fragment: GroupChatFragment) : TextWatcher{
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // isBlank treats whitespace-only text as empty, so "   " still shows the GIF button. A
        // null Editable becomes "null" through toString and counts as non-blank.
        if (s.toString().isBlank()){
            fragment.requireView().findViewById<TextView>(ViewIds.ivSendMessage).visibility=View.GONE
            fragment.requireView().findViewById<CircleImageView>(ViewIds.ivGiphBtn).visibility=View.VISIBLE
        }else{
            fragment.requireView().findViewById<TextView>(ViewIds.ivSendMessage).visibility=View.VISIBLE
            fragment.requireView().findViewById<CircleImageView>(ViewIds.ivGiphBtn).visibility=View.GONE
        }
    }
}
