/*
 * Routes LiveData emissions to one of ten screen actions chosen by eventId, acting on the target
 * object passed in at construction. A screen observes its view model's LiveData with
 * CallbackObserver(id, this), and each emission lands in onChanged. That method casts target and
 * value to the types the id expects, then updates views, shows or dismisses dialogs, starts
 * activities or swaps fragments. The id and target must match, because each cast is unchecked and
 * a wrong pairing throws ClassCastException. An id outside 0 to 9 does nothing.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.app.pukka.R
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.ParticipantsData
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.OpenTalkActivity
import com.app.pukka.views.activities.showFragment
import com.app.pukka.views.fragments.BaseFragment
import com.app.pukka.views.fragments.GroupsFragment
import com.app.pukka.views.fragments.OnboardingFragment
import com.app.pukka.views.fragments.OtpVerificationFragment
import com.app.pukka.views.fragments.ShareFragment
import com.app.pukka.views.fragments.UploadPhotoFragment
import com.app.pukka.views.fragments.ViewedMeFragment

/**
 * Observer for callback
 */
class CallbackObserver(val eventId: Int, val target: Any) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (eventId) {
            0 -> {
                (target as BaseDialogFragment3).showMessage(null, value as String)
            }
            1 -> {
                (target as FavouriteFilterDialog).apply {
                    val filterData: FilterData = value as FilterData
                    bindFilters(filterData)
                }
            }
            // Dismisses the top-up dialog first, then shows the success dialog through that
            // dialog's parent fragment manager, so the new dialog is not a child of the fragment
            // being dismissed.
            2 -> {
                (target as TopUpDialogFragment2).dismiss()
                //Just open a success dialog
                RedeemRewardsSuccessDialog().show(
                    (target as TopUpDialogFragment2).parentFragmentManager,
                    "redeemRewardsSuccessDialogFragment"
                )
            }
            3 -> {
                val userList: List<*> = value as List<*>
                (target as SessionContributorDialog).apply {
                    // An empty list reveals the no-data label, and any other size hides it.
                    if (userList.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                    }

                    // The header text is the count followed by st_viewers with no separator added
                    // here, so 4 users give "4" directly joined to that string.
                    requireView().findViewById<TextView>(R.id.tvViewers).text =
                        userList.size.toString() + getString(R.string.st_viewers)
                    userCount = userList.size
                    viewersAdapter.value.notifyList(userList)
                }
            }
            4 -> {
                (target as BaseFragment).apply {
                    val isShow: Boolean = value as Boolean
                    // True shows the shared loading dialog and false dismisses it, so a view model
                    // toggles progress by posting booleans.
                    if (isShow) {
                        messenger.showLoadingDialog()
                    } else {
                        messenger.dismissDialog()
                    }
                }
            }
            5 -> {
                (target as GroupsFragment).apply {
                    val participantsData: ParticipantsData = value as ParticipantsData
                    // Opens the talk screen with startFrom 3 plus the session id, token and call
                    // type from the participants payload; setFlags replaces any other flags with
                    // NEW_TASK.
                    startActivity(
                        Intent(context, OpenTalkActivity::class.java)
                            .putExtra("startFrom", 3)
                            .putExtra("sessionId", participantsData.data.sessionId)
                            .putExtra("token", participantsData.data.token)
                            .putExtra("isFromNotification", false)
                            .putExtra("eventType", participantsData.data.callType)
                            .setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                    )
                }
            }
            // Replaces, rather than adds to, the main container's content with the OTP screen,
            // sliding in from the right; the emitted value is not read.
            6 -> {
                (target as OnboardingFragment).apply {
                    (hostActivity as BaseAppCompactActivity).showFragment(
                        null,
                        R.id.flMainContainerMain,
                        OtpVerificationFragment(),
                        R.animator.slide_right_in,
                        R.animator.slide_right_out,
                        add = false
                    )
                }
            }
            7 -> {
                (target as ShareFragment).apply {
                    @Suppress("UNCHECKED_CAST")
                    val users: List<UsersList> = value as List<UsersList>
                    // Clearing before addAll makes selectedUsers mirror the latest emission
                    // instead of accumulating earlier ones.
                    selectedUsers.clear()
                    selectedUsers.addAll(users)

                    // The no-data label and its tagline follow the list together: both are shown
                    // when it is empty and both are hidden otherwise.
                    if (selectedUsers.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvNoDataTagline).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoDataTagline).visibility = View.GONE
                    }

                    usersAdapter.updateList(selectedUsers, false)
                }
            }
            8 -> {
                (target as UploadPhotoFragment).apply {
                    // Starts HomeActivity with FROM set to 1, then finishes the hosting activity
                    // so back does not return to the upload screen. This requires the fragment's
                    // context to be that activity.
                    startActivity(
                        Intent(
                            requireContext(),
                            HomeActivity::class.java
                        ).putExtra("FROM", 1)
                    )
                    (requireContext() as BaseAppCompactActivity).finish()
                }
            }
            9 -> {
                (target as ViewedMeFragment).apply {
                    // Reloads the page held in currentPage, passing false; the emitted value
                    // itself is not read.
                    viewedViewModel.loadViews(
                        currentPage,
                        false
                    )
                }
            }
        }
    }
}
