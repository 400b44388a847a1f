/*
 * Routes a RecyclerView row click to one of several screens, with the constructor's position value
 * choosing which adapter and holder types to cast to and what to do. Cases 0, 2, 3 and 4 share one
 * debounce stamp, d.a_4, which every instance reads and writes through the class d, so an accepted
 * click in one list also blocks a quick click in another. Case 1 opens a bottom-sheet date picker
 * whose Save button is handled by FilterDateClickListener. The casts are unchecked, so a
 * mismatched adapter or holder throws ClassCastException, and position values outside 0 to 4 do
 * nothing.
 */
package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.impl.utils.d
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.interfaces.UsersPredictionCallback
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialog

// Handles item clicks for several adapters; [position] selects which one.
class AdapterClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val holder: RecyclerView.ViewHolder,
    val position: Int
) :View.OnClickListener{
    override fun onClick(v: View?) {


        // Here position picks the handler and is fixed when the listener is made; the row index is
        // read from the holder at click time, so it follows inserts and moves.
        when (position) {
            0 ->{
                // These bare casts smart-cast adapter and holder for the rest of the branch, which
                // gives access to the concrete adapter's fields.
                adapter as InterestedPeopleAdapter
                holder as InterestedPeopleAdapter.InterestedPersonViewHolder
                // Clicks within 500 ms of the last accepted click are ignored
                val mLastClickTime = SystemClock.elapsedRealtime()
                val shouldReturn = mLastClickTime - androidx.camera.core.impl.utils.d.a_4 < 500L
                if (shouldReturn) {
                    return
                }
                // The stamp is set only after a click passes, so dropped clicks do not extend the
                // wait: with clicks at 0, 300 and 600 ms, the one at 300 is dropped and the one at
                // 600 is accepted.
                androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                (adapter.mContext as InterestedPeopleAdapter.OnSelectionListener).onSelected(adapter.mList[holder.adapterPosition]._id)
            }
            1 ->{
                adapter as FilterAdapter3
                holder as FilterAdapter3.TextFilterViewHolder

                val dialog = BottomSheetDialog(adapter.fragment.requireContext())
                val datePickerView = ActivityHelpers.inflateView(holder.itemView as ViewGroup, R.layout.layout_date_time_picker)

                datePickerView.findViewById<TextView>(ViewIds.tvDateTitle).text = adapter.fragment.requireContext().getString(R.string.st_last_tested_date)
                val picker = datePickerView.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker)
                // Turning off the future-only rule lets a past date be picked, which a last-tested
                // date needs.
                picker.setMustBeOnFuture(false)
                // The Save handler is given the picker view and the dialog, so it can reach both
                // the chosen date and the sheet.
                datePickerView.findViewById<TextView>(ViewIds.tvSave).setOnClickListener(FilterDateClickListener(adapter,holder,datePickerView,dialog))

                dialog.setContentView(datePickerView)
                dialog.show()

            }
            2 ->{
                adapter as LiveStoriesAdapter
                holder as LiveStoriesAdapter.LiveViewHolder
                // This is the same 500 ms check as case 0, made against the same shared stamp.
                val mLastClickTime = SystemClock.elapsedRealtime()
                var shouldReturn = mLastClickTime - d.a_4 < 500L
                if (shouldReturn) {
                    return
                }
                d.a_4 = SystemClock.elapsedRealtime()
                (adapter.mContext as LiveStoriesAdapter.LiveListener).onStreamSelected(adapter.streams[holder.absoluteAdapterPosition])
            }

            // The callback target here is the adapter's fragment, which must implement
            // UsersPredictionCallback.
            3 ->{
                adapter as UserSearchAdapter
                holder as UserSearchAdapter.UserViewHolder
                val mLastClickTime = SystemClock.elapsedRealtime()
                var shouldReturn = mLastClickTime - d.a_4 < 500L
                if (shouldReturn) {
                    return
                }
                d.a_4 = SystemClock.elapsedRealtime()
                (adapter.fragment as UsersPredictionCallback).onUsersShown(adapter.users[holder.adapterPosition])
            }
            4 ->{
                adapter as InviteListAdapter
                holder as InviteListAdapter.InviteViewHolder
                val mLastClickTime = SystemClock.elapsedRealtime()
                var shouldReturn = mLastClickTime - d.a_4 < 500L
                if (shouldReturn) {
                    return
                }
                d.a_4 = SystemClock.elapsedRealtime()
                // Only a row not yet invited fires the callback, and the flag is set first, so
                // later taps on that row do nothing even after the wait has passed.
                if (adapter.favUsers[holder.absoluteAdapterPosition].isInvited == false)
                {
                    adapter.favUsers[holder.absoluteAdapterPosition].isInvited = true
                    (adapter.fragment as InviteListAdapter.InviteListener).onInviteClicked(adapter.favUsers[holder.absoluteAdapterPosition])
                    // Every row is rebound so that the changed isInvited value is picked up.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

}
