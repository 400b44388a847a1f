/*
 * Shows the scroll-to-bottom arrow in GroupChatFragment while the chat list can still scroll down,
 * and hides it once the bottom is reached. The check runs whenever the scroll state changes.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds

class BottomArrowScrollListener(private val fragment: GroupChatFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // canScrollVertically(1) asks about downward scrolling, so false means the list is already
        // at its end.
        val recyclerViewBottom = !recyclerView.canScrollVertically(1)
        if (recyclerViewBottom){
            fragment.requireView().findViewById<ImageView>(ViewIds.ivBottomDown).visibility= View.GONE
        }else{
            fragment.requireView().findViewById<ImageView>(ViewIds.ivBottomDown).visibility= View.VISIBLE
        }
    }
}
