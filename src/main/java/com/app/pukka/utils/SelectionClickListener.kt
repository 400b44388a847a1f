/*
 * Handles clicks for a completion dialog, filter rows, filter options, an add-more story row and
 * join-request rejection, choosing the branch by action. Each branch casts owner and payload to
 * its own types, and a mismatch throws at click time. Option selection is capped by the adapter's
 * limit. Rejection shares the 500 ms debounce field d.a_4 with the other listeners in this
 * package.
 */
package com.app.pukka.utils

import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.impl.utils.d
import com.app.pukka.repository.models.Joinrs
import com.app.pukka.views.adapters.FilterOptionsAdapter
import com.app.pukka.views.adapters.FilterAdapter3
import com.app.pukka.views.adapters.JoinRequestsAdapter
import com.app.pukka.views.adapters.StoriesAdapter
import com.app.pukka.views.interfaces.SimpleCallback

class SelectionClickListener(private val action: Int,
                             private val owner: Any,
                             private val payload: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // owner is a non-null Any, so a successful cast gives a non-null callback and
                // onComplete always runs.
                val context: SimpleCallback? = owner as SimpleCallback
                val dialog = payload as AlertDialog
                context?.onComplete()
                dialog.dismiss()
            }
            1 -> {
                val parent = owner as FilterAdapter3
                val holder = payload as FilterAdapter3.FilterViewHolder
                // This is the same moreOptions trim and open toggle as ListClickDispatcher action
                // 1, but no FilterListener is notified.
                if (parent.filters[holder.absoluteAdapterPosition].options!!.containsAll(parent.filters[holder.absoluteAdapterPosition].moreOptions!!)) {
                    parent.filters[holder.absoluteAdapterPosition].options!!.removeAll(parent.filters[holder.absoluteAdapterPosition].moreOptions!!.toMutableList())
                }

                parent.filters[holder.absoluteAdapterPosition].isOpen = !parent.filters[holder.absoluteAdapterPosition].isOpen
                parent.notifyDataSetChanged()
            }
            2 -> {
                val parent = owner as FilterOptionsAdapter
                val holder = payload as FilterOptionsAdapter.OptionViewHolder
                // Tapping a selected option deselects it, and an unselected one is added only
                // while fewer than limit are chosen. For example, with limit 3 and three already
                // selected, the tap changes nothing.
                if (parent.selectedOptions.contains(parent.visibleOptions[holder.absoluteAdapterPosition])) {
                    parent.selectedOptions.remove(parent.visibleOptions[holder.absoluteAdapterPosition])
                } else if (parent.selectedOptions.size < parent.limit) {
                    parent.selectedOptions.add(parent.visibleOptions[holder.absoluteAdapterPosition])
                }
                parent.notifyDataSetChanged()
                // The listener is notified even when the tap changed nothing.
                parent.listener.onFilterChanged()
            }
            3 -> {
                val parent = owner as StoriesAdapter
                // The fragment must implement StoriesActionListener, and it receives only the row
                // position.
                val viewHolder = payload as StoriesAdapter.AddMoreViewHolder
                (parent.fragment as StoriesAdapter.StoriesActionListener).onUserClicked(viewHolder.absoluteAdapterPosition)
            }
            else -> {
                val parent = owner as JoinRequestsAdapter
                val holder = payload as JoinRequestsAdapter.JoinRequestViewHolder
                // Ignore repeated taps within 500 ms of the last accepted one
                if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
                d.a_4 = SystemClock.elapsedRealtime()
                // If the id is missing, the click returns without calling onReject, after the
                // debounce timestamp has already been set.
                val requestId = (parent.requests[holder.absoluteAdapterPosition] as Joinrs)._id?._id
                (parent.host as JoinRequestsAdapter.JoinRequestListener).onReject(requestId ?: return)
            }
        }
    }

}
