/*
 * Dispatches a posted action chosen by a_4. Case 1 asks an OpenTalkActivity's session view model
 * to add participants for its session id, case 2 redraws a FilterOptionAdapter and notifies its
 * listener, and case 3 starts a BaseListFragment's refresh spinner; b must have the type its case
 * casts to or ClassCastException is thrown, and any other a_4 does nothing.
 */
package androidx.camera.core

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.OpenTalkActivity
import com.app.pukka.views.adapters.FilterOptionAdapter
import com.app.pukka.views.fragments.BaseListFragment

// Runs one of several posted actions, chosen by a_4, against the object in b.
class y2(@JvmField val a_4: Int, @JvmField val b: Any) : Runnable {
    override fun run() {
        when (a_4) {
                1 -> {
                    val activity = b as OpenTalkActivity
                    OpenTalkActivity.initialStatus
          activity.sessionViewModel.addParticipants(activity.sessionId)
                }

                2 -> {
                    val adapter = b as FilterOptionAdapter
                    FilterOptionAdapter.FilterOptionViewHolder.viewType
          // The full redraw comes before the listener call, and a null listener is skipped.
          adapter.notifyDataSetChanged()
          adapter.listener?.onFilterChanged()
                }

                3 -> {
                    val fragment = b as BaseListFragment
                    // If findCachedViewById returns null, the check skips the assignment instead
                    // of throwing.
                    if (fragment.findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout? != null)
                        (fragment.findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)!!.isRefreshing = true

                }


            }

        }

}
