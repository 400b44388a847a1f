/*
 * Handles one click by type. Type 0 closes the app from the crash screen with its CaocConfig. Type
 * 1 toggles the selection of a filter option. Type 2 sends an interested user's id to the
 * fragment. Any other type passes a search-history user to the fragment and drops repeat clicks.
 * classSelTarget and vSel must match the casts of that type, or the cast throws
 * ClassCastException.
 */
package com.app.pukka.views.activities

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.camera.core.y2
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.app.pukka.views.adapters.FilterOptionAdapter
import com.app.pukka.views.adapters.InterestedPeopleAdapter2
import com.app.pukka.views.adapters.UserSearchHistoryAdapter
import com.app.pukka.views.interfaces.EventDetailListener
import com.app.pukka.views.interfaces.UsersPredictionCallback

/**
 * Click listener shared by several screens; [type] selects which target handles the click.
 */
class SelectClickListener(
    val type: Int, val classSelTarget: Any, val vSel: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val classTarget = classSelTarget as CustomErrorActivity
                val config = vSel as CaocConfig
                CustomActivityOnCrash.closeApplication(classTarget, config)
            }
            1 -> {
                val classTarget = classSelTarget as FilterOptionAdapter
                val vSelectClick = vSel as FilterOptionAdapter.FilterOptionViewHolder
                // Both lists must be set on the adapter, or the !! throws.
                val selectedItems = classTarget.selectedItems!!
                val items = classTarget.items!!
                // The item at the holder's absolute position is looked up in the selection, so a
                // second click on a selected item deselects it.
                if (selectedItems.contains(items[vSelectClick.absoluteAdapterPosition])) {
                    selectedItems.remove(items[vSelectClick.absoluteAdapterPosition])
                } else {
                    val maxSelection = classTarget.maxSelection
                    // A positive limit caps how many items may be selected
                    if (maxSelection > 0) {
                        // At the limit the click adds nothing: with maxSelection 3 and three items
                        // already selected, a fourth item stays unselected.
                        if (selectedItems.size < maxSelection) {
                            selectedItems.add(items[vSelectClick.absoluteAdapterPosition])
                        }
                    } else {
                        // A limit of zero or less means any number of items may be selected.
                        selectedItems.add(items[vSelectClick.absoluteAdapterPosition])
                    }
                }
                // The runnable is posted to the current thread's looper, so it runs after this
                // click handler returns, not during it.
                Handler(Looper.myLooper()!!).post(y2(2, classTarget))
            }
            2 -> {
                val classTarget = classSelTarget as InterestedPeopleAdapter2
                // The holder's adapterPosition indexes items, and that item's _id goes to the
                // fragment, which must implement EventDetailListener.
                val vSelectClick = vSel as InterestedPeopleAdapter2.InterestedPeopleViewHolder
                (classTarget.fragment as EventDetailListener)
                    .onInterestedUserClick(classTarget.items[vSelectClick.adapterPosition]._id)
            }
            else -> {
                val classTarget = classSelTarget as UserSearchHistoryAdapter
                val vSelectClick = vSel as UserSearchHistoryAdapter.UserSearchHistoryViewHolder
                // Clicks within 500 ms of the previous one are ignored
                val isDoubleClick: Boolean
                // This uses the same stored time as type 1 of MultiClickListener, so a click on
                // either is dropped within 500 ms of the last accepted one. A dropped click does
                // not move the stored time: with one accepted at 1000 ms, a click at 1200 ms is
                // dropped and one at 1600 ms is accepted.
                if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
                    isDoubleClick = true
                } else {
                    androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                    isDoubleClick = false
                }
                // Only accepted clicks reach onUsersShown, with the user at the holder's adapter
                // position.
                if (!isDoubleClick) {
                    (classTarget.fragment as UsersPredictionCallback)
                        .onUsersShown(classTarget.users[vSelectClick.adapterPosition])
                }
            }
        }
    }
}
