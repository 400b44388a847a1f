/*
 * Routes clicks from a dialog and several list adapters, picking the behaviour by the integer
 * action and casting owner and payload to the types that branch expects. Branches 1 and 2 flip a
 * filter row's open flag, strip its extra options and redraw the whole adapter. Branch 3 and the
 * default pass ids from the tapped row to the fragment or host listener. Those two branches share
 * the timestamp d.a_4 with the other listeners in this package, so a tap accepted in any of them
 * blocks taps in all the others for 500 ms.
 */
package com.app.pukka.utils

import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.impl.utils.d
import com.app.pukka.repository.models.Filter
import com.app.pukka.repository.models.Joinrs
import com.app.pukka.views.adapters.FilterAdapter
import com.app.pukka.views.adapters.FilterAdapter3
import com.app.pukka.views.adapters.JoinRequestsAdapter
import com.app.pukka.views.adapters.ShareToAdapter
import com.app.pukka.views.interfaces.ToggleCallback

class ListClickDispatcher(private val action: Int,
                          private val owner: Any,
                          private val payload: Any) : View.OnClickListener {
    /**
     * The clicked view is ignored. The row is read from the payload view holder's adapter position
     * instead.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val adapter = owner as ToggleCallback
                val dialog = payload as AlertDialog
                // The callback runs while the dialog is still showing, and the dialog is dismissed
                // afterwards.
                adapter.onEnable()
                dialog.dismiss()
            }
            1 -> {
                val adapter = owner as FilterAdapter3
                val holder = payload as FilterAdapter3.FilterViewHolder
                // The fragment must implement FilterListener or this cast throws, and it is told
                // about the change before the row toggles.
                val context: FilterAdapter3.FilterListener = adapter.fragment as FilterAdapter3.FilterListener
                context.onFilterChanged()
                // The moreOptions are removed only when all of them are present. For example,
                // options [a,b,c,d] with moreOptions [c,d] becomes [a,b], but if only c is present
                // nothing is removed. Either list being null throws on the !! operator.
                if (adapter.filters[holder.absoluteAdapterPosition].options!!.containsAll(adapter.filters[holder.absoluteAdapterPosition].moreOptions!!)) {
                    adapter.filters[holder.absoluteAdapterPosition].options!!.removeAll(adapter.filters[holder.absoluteAdapterPosition].moreOptions!!.toMutableList())
                }

                // The toggle comes after the trim, so a row that is opening also starts without
                // the extra options.
                adapter.filters[holder.absoluteAdapterPosition].isOpen = !adapter.filters[holder.absoluteAdapterPosition].isOpen
                adapter.notifyDataSetChanged()
            }
            2 -> {
                val owner = owner as FilterAdapter
                val holder = payload as FilterAdapter.FilterViewHolder
                (owner.items[holder.absoluteAdapterPosition] as Filter).isIamOpen = !(owner.items[holder.absoluteAdapterPosition] as Filter).isIamOpen
                // This is the same trim as action 1, but on the items list cast to Filter and its
                // isIamOpen flag. Here the flag flips first, and no listener is notified.
                if ((owner.items[holder.absoluteAdapterPosition] as Filter).options!!.containsAll((owner.items[holder.absoluteAdapterPosition] as Filter).moreOptions!!)) {
                    (owner.items[holder.absoluteAdapterPosition] as Filter).options!!.removeAll((owner.items[holder.absoluteAdapterPosition] as Filter).moreOptions!!.toMutableList())
                }
                owner.notifyDataSetChanged()
            }
            3 -> {
                val parent = owner as ShareToAdapter
                val viewHolder = payload as ShareToAdapter.ShareViewHolder
                // Ignore repeated taps within 500 ms of the last accepted one
                if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
                // The timestamp is stored only after the check passes, so rejected taps don't
                // extend the window.
                d.a_4 = SystemClock.elapsedRealtime()
                val context: ShareToAdapter.ShareListener = parent.fragment as ShareToAdapter.ShareListener
                // The fragment must implement ShareListener, and it receives only the _id of the
                // user at the tapped position.
                context.onTargetSelected(parent.users[viewHolder.absoluteAdapterPosition]._id)
            }
            else -> {
                val adapter = owner as JoinRequestsAdapter
                val holder = payload as JoinRequestsAdapter.JoinRequestViewHolder
                // Ignore repeated taps within 500 ms of the last accepted one
                if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
                d.a_4 = SystemClock.elapsedRealtime()
                // If either id is missing, the click ends quietly, after the debounce timestamp
                // has already been updated.
                val requestId = (adapter.requests[holder.absoluteAdapterPosition] as Joinrs)._id?._id ?: return
                val sellerId = (adapter.requests[holder.absoluteAdapterPosition] as Joinrs).connectionId ?: return
                (adapter.host as JoinRequestsAdapter.JoinRequestListener).onAccept(sellerId, requestId)
            }
        }
    }
}
