/*
 * Sends a click to a listener chosen by action type: 0 toggles a share row the same way as
 * AdapterClickListener4, and 1 reports a viewed entry to its fragment and then recolours that
 * row's texts. Target and holder are typed Any and cast inside each branch, so a wrong pairing
 * fails only on click. Any other action type does nothing.
 */
package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Viewed

class MultiActionClickListener(private val actionType: Int,
                               private val target: Any,
                               private val holder: Any)
    : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                val act = target as ShareToAdapter2
                val vh = holder as ShareToAdapter2.ShareViewHolder
                act.items[vh.absoluteAdapterPosition].isChecked = !act.items[vh.absoluteAdapterPosition].isChecked
                (act.fragment as ShareToAdapter2.ShareListener).onUserChecked(act.items[vh.absoluteAdapterPosition], vh.itemView.findViewById<AppCompatCheckBox>(ViewIds.cbCheck))
                act.notifyDataSetChanged()
            }
            1 -> {
                val act = target as ViewedAdapter
                val vh = holder as ViewedAdapter.ViewedViewHolder
                // Ignore clicks arriving within 500 ms of the last accepted one
                if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500) {
                    return
                }
                // Shared with AdapterClickListener4, so a click accepted in either listener blocks
                // both for 500 ms.
                androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                (act.fragment as ViewedAdapter.ViewedListener).onViewedClick(act.viewedList[vh.absoluteAdapterPosition] as Viewed)
                // Runs only after a click passes the 500 ms check. It sets both name and message
                // to the primary text colour on the row views themselves, not in the list data.
                vh.itemView.findViewById<TextView>(ViewIds.tvUserName).setTextColor(ContextCompat.getColor(act.fragment.requireContext(), R.color.colorPrimaryText))
                vh.itemView.findViewById<TextView>(ViewIds.tvMessage).setTextColor(ContextCompat.getColor(act.fragment.requireContext(), R.color.colorPrimaryText))
            }

        }
    }

}
