/*
 * Routes a LiveData value to a screen-specific handler. For a given type, onChanged casts the
 * target screen and the value to what that branch expects and then acts on them. Depending on the
 * type, it toggles the loading dialog, fills the user list of one of two dialogs, or applies a
 * page of events to the event list. The remaining types register a user from an Instagram code
 * response or restart the app into HomeActivity. Every branch reaches the screen's views through
 * requireView, so it must run while that view exists.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.InstagramCodeResponseModel
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.adapters.EventListAdapter
import com.app.pukka.views.adapters.InviteListAdapter
import com.app.pukka.views.fragments.EventListFragment
import com.app.pukka.views.fragments.OnboardingFragment
import com.app.pukka.views.fragments.StoryPreviewFragment

// One observer class shared by several screens: type selects the handler, target is the screen it acts on.
class DispatchingObserver(val type: Int, val target: Any) : Observer<Any> {

/**
 * type selects the branch, and target and t must have the types cast in that branch, or a
 * ClassCastException is thrown. Any value other than 0 to 5 does nothing.
 */
override fun onChanged(t: Any) {
    when (type) {
        0 -> BaseDialogFragment2.applyLoadingState(target as BaseDialogFragment2, t as Boolean)

        1 -> run {
            val fragment = target as CreateGroupDialogFragment
            // The unchecked cast to List<Nothing> only lets the list pass to the adapter; its
            // elements are never read here.
            val users = t as List<Nothing>
            // An empty list shows tvNoDataFound with the no-user text, and a non-empty one hides
            // it. The adapter is updated in both cases, so an empty result clears old rows.
            if (users.isEmpty()) {
                fragment.requireView().findViewById<TextView>(ViewIds.tvNoDataFound).visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(ViewIds.tvNoDataFound).text = fragment.getText(R.string.no_user_found)
            } else {
                fragment.requireView().findViewById<TextView>(ViewIds.tvNoDataFound).visibility = View.GONE

            }
            fragment.usersAdapter.updateItems(users)
        }


        2 -> run {
            val fragment = target as StreamInviteDialogFragment
            val users = t as List<Nothing>
            if (users.isEmpty()) {
                fragment.requireView().findViewById<TextView>(ViewIds.tvNoData).visibility = View.VISIBLE
            } else {
                fragment.requireView().findViewById<TextView>(ViewIds.tvNoData).visibility = View.GONE

            }
            (fragment.adapterDelegate.value as InviteListAdapter).run {
                favUsers.clear()
                favUsers.addAll(users)
                notifyDataSetChanged()
            }
        }


        3 -> {
            val fragment = target as EventListFragment
            val events = t as List<Nothing>
            fragment.run {
                if (events.isEmpty()) {
                    // The placeholder appears only for an empty first page. If page 2 comes back
                    // empty, the visible list and views stay as they are.
                    if (fragment.pageNumber == 0) {
                        requireView().findViewById<TextView>(ViewIds.tvNoData).visibility = View.VISIBLE
                        // The tagline shows in both cases; only the top drawable differs, with the
                        // favourite-event placeholder used when the list is filtered.
                        if (isFiltered) {
                            requireView().findViewById<TextView>(ViewIds.tvNoDataTagline).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(ViewIds.tvNoData).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav_event_placeholder, 0, 0)
                        } else {
                            requireView().findViewById<TextView>(ViewIds.tvNoDataTagline).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(ViewIds.tvNoData).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_event_placeholder, 0, 0)
                        }
                    }
                } else {
                    requireView().findViewById<TextView>(ViewIds.tvNoData).visibility = View.GONE
                    requireView().findViewById<TextView>(ViewIds.tvNoDataTagline).visibility = View.GONE
                }
                (fragment.eventAdapter.value as EventListAdapter).setData(events, fragment.pageNumber)
            }
        }


        4 -> run {
            val fragment = target as OnboardingFragment
            val user = t as InstagramCodeResponseModel
            // Registers with the response's user_id, a fixed display name and an empty last
            // argument.
            fragment.authViewModel.registerUser("loginWithInstagram", user.user_id, "Instagram User", "")
        }

        5 -> run {
            val fragment = target as StoryPreviewFragment
            val intent = Intent(fragment.requireContext(), HomeActivity::class.java).also { it.putExtra("FROM", 1) }
            // CLEAR_TASK with NEW_TASK removes the current task's activities, so HomeActivity
            // starts alone with FROM set to 1.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK
            fragment.startActivity(intent)
        }
    }
}
}
