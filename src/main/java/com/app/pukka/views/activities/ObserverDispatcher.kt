/*
 * Passes each observed LiveData change to one of six handlers, chosen by the integer type fixed at
 * construction. The target is cast to the class that type expects, so a type paired with the wrong
 * target throws ClassCastException. Types 0 and 2 need a non-null value and type 4 needs a list;
 * any other type value ignores the change.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.BlockUser
import com.app.pukka.repository.models.FilterData
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.dialgofragments.BaseDialogFragment
import com.app.pukka.views.dialgofragments.LiveFilterDialogFragment
import com.app.pukka.views.dialgofragments.ReportStoryDialog
import com.app.pukka.views.fragments.BlockedUsersFragment
import com.app.pukka.views.fragments.MessageFragment

/**
 * Observer that hands each change to the handler selected by [type].
 *
 * @param type selects the handler for the observed value.
 * @param target the activity, fragment or view the handler acts on.
 *
 */

class ObserverDispatcher(private val type: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                (target as OpenTalkActivity).apply {
                    // True shows the loading dialog and false dismisses it.
                    if (t!! as Boolean) networkHelper.showLoadingDialog() else networkHelper.dismissDialog()
                }
            }
            // A null value shows nothing; otherwise the string resource of the validation error is
            // shown.
            1 -> {
                (target as BaseDialogFragment).apply {
                    (t as BaseViewModel.ValidationError?)?.let {rError ->
                            showMessage(resId = rError.errorResource)              //-- Show Errors
                    }
                }
            }
            2 -> {
                (target as LiveFilterDialogFragment).apply {
                    bindFilterData(t!! as FilterData)
                }
            }
            3 -> {
                (target as ReportStoryDialog).apply {
                    // The observed value is ignored: a local "story" broadcast with type extra 4
                    // is sent, then the host context, which must be a BaseAppCompactActivity, goes
                    // back.
                    val broadCastIntent = Intent("story").putExtra(
                        "type",
                        4
                    )
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(broadCastIntent)
                    (requireContext() as BaseAppCompactActivity).onBackPressed()
                }
            }
            4 -> {
                (target as BlockedUsersFragment).apply {
                    t as List<BlockUser>
                    // The no-data tagline is visible only when the list is empty.
                    if (t.isEmpty())
                        (findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.VISIBLE
                    else
                        (findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.GONE

                    val adapter = blockedUsersAdapter
                    // The adapter's list is emptied and refilled in place, so it mirrors the
                    // latest value, and the full refresh then redraws every row.
                    adapter.blockedUsers.apply {
                        clear()
                        addAll(t)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
            5 -> {
                (target as MessageFragment).apply {
                    // The observed value is ignored and notifications are reloaded through the
                    // shared view model.
                    sharedViewModel.loadNotifications()
                }
            }
        }
    }
}
