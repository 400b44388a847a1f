/*
 * Shows or hides the chat's ivBottomDown button as the RecyclerView scrolls. The fragment's
 * retryCount holds the upward scroll distance built up so far.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds

class SettingsScrollListener(private val fragment: ChatFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // A negative dy means an upward scroll, so subtracting it adds distance. For example, with
        // a messageLimit of 300, three scrolls of dy = -120 reach 360 and show the button.
        if (dy<0){
            fragment.retryCount -= dy
            if (fragment.retryCount >= fragment.messageLimit) {
                fragment.requireView().findViewById<ImageView>(ViewIds.ivBottomDown).visibility = View.VISIBLE
            }
        }else{
            // A dy of zero also lands here. The counter is reset only when the list can still
            // scroll down; at the bottom the button is simply hidden.
            if (!recyclerView.canScrollVertically(1)){
                fragment.requireView().findViewById<ImageView>(ViewIds.ivBottomDown).visibility = View.GONE
            }else{
                fragment.requireView().findViewById<ImageView>(ViewIds.ivBottomDown).visibility = View.VISIBLE
                fragment.retryCount = 0
            }
        }
    }


}
