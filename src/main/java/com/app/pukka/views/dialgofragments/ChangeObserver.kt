/*
 * Routes LiveData emissions to screen-specific UI updates: the integer what picks a branch, and
 * that is cast to the screen the branch expects, so a mismatched pair throws a ClassCastException
 * on the first change. The emitted value is cast as well, to filters, a group, a flag, a message
 * or a profile list. Branches update adapters, text and visibility through the owner's view, send
 * broadcasts or close the screen. A what value with no branch ignores the change.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.FiltersData
import com.app.pukka.repository.models.GroupDetail
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.OtherProfile
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.AudioPlayer
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.fragments.BaseListFragment
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.fragments.ImageListFragment
import com.app.pukka.views.fragments.IncomingCallFragment
import com.renretec.service.CallService

/* Dispatches a LiveData change to the owner selected by [what]. */
class ChangeObserver(val what: Int, val that: Any) : Observer<Any?> {
    override fun onChanged(obj: Any?) {
        when (what) {
            0 -> {
                val fragment = that as FilterDialogFragment
                fragment.updateFilters(obj as FiltersData)
            }
            1 -> {
                val fragment = that as BlockEventDialogFragment
                // Tells local receivers of eventRefresh, with eventType 1, to reload, then lets
                // the dialog's activity handle a back press.
                LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(
                    Intent(
                        "eventRefresh"
                    ).putExtra("eventType", 1)
                )
                (fragment.requireActivity() as BaseAppCompactActivity).onBackPressed()
            }
            2 -> {
                val fragment = that as CreateGroupDialogFragment
                obj as GroupDetail
                // Every member except the signed-in user is marked checked and appended to both
                // selectedUsers and memberIds; for three members including that user, two are
                // added.
                for (i in 0 until obj.members.size) {
                    if (fragment.preferences.userData?.user?._id != obj.members[i]._id) {
                        obj.members[i].isChecked = true
                        fragment.selectedUsers.add(obj.members[i])
                        fragment.memberIds.add(obj.members[i]._id)
                    }
                }
                // With nothing selected, for example a group whose only member is the signed-in
                // user, the empty view shows the no_select_user text.
                if (fragment.selectedUsers.isEmpty()) {
                    fragment.requireView().findViewById<TextView>(ViewIds.tvNoDataFound).visibility = View.VISIBLE
                    fragment.requireView().findViewById<TextView>(ViewIds.tvNoDataFound).text =
                        fragment.getText(R.string.no_select_user)
                } else {
                    fragment.requireView().findViewById<TextView>(ViewIds.tvNoDataFound).visibility = View.GONE
                }
                fragment.usersAdapter.updateItems(fragment.selectedUsers)
            }
            3 -> {
                val fragment = that as GroupDetailDialogFragment
                obj as GroupDetail
                for (i2 in 0 until obj.members.size) {
                    if (fragment.preferences.userData!!.user._id != obj.members[i2]._id) {
                        obj.members[i2].isChecked = true
                        fragment.members.add(obj.members[i2])
                    }
                }
                if (fragment.members.isEmpty()) {
                    fragment.requireView().findViewById<TextView>(ViewIds.tvNoDataFound).visibility = View.VISIBLE
                    fragment.requireView().findViewById<TextView>(ViewIds.tvNoDataFound).text =
                        fragment.getText(R.string.no_select_user)
                } else {
                    fragment.requireView().findViewById<TextView>(ViewIds.tvNoDataFound).visibility = View.GONE
                }
                fragment.membersAdapter.updateItems(fragment.members)
                // The count uses all members, so a group of three shows 3 while two rows are
                // listed.
                fragment.requireView().findViewById<TextView>(ViewIds.tvParticipants).text =
                    "${fragment.getString(R.string.st_participants)} : ${obj.members.size}"
            }
            4 -> {
                val fragment = that as BaseListFragment
                // True posts refreshData onto the swipe layout's message queue so it runs after
                // pending view work; false scrolls the list to position 5 after 50 ms on the
                // current thread's looper. A null view skips both silently.
                if (obj as Boolean) fragment.view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.post({
                    fragment.refreshData()
                }) else {
                    Handler().postDelayed({
                        fragment.view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.scrollToPosition(5)
                    }, 50)
                }
            }
            5 -> {
                val fragment = that as GroupChatFragment
                fragment.messageAdapter.updateMessages(obj as Message)
                // Scrolls to the end of the list once the new message has been added.
                fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
                    .scrollToPosition(fragment.messageAdapter.messages.size)
            }
            6 -> {
                val fragment = that as ImageListFragment
                obj as List<OtherProfile>
                fragment.requireView().findViewById<TextView>(ViewIds.tvToolbarTitle).text =
                    "${obj.size}${fragment.getString(R.string.st_interested)}"
                // The list is replaced in place and fully redrawn; the title puts the new count
                // before the interested text, so 4 profiles give "4" followed by that string.
                fragment.adapter.mList.apply {
                    clear()
                    addAll(obj)
                }
                fragment.adapter.notifyDataSetChanged()
            }
            7 -> {
                val fragment = that as IncomingCallFragment
                // Ends the incoming call screen: releases the audio player if one exists, stops
                // CallService through the application instance, then navigates back through the
                // hosting activity.
                AudioPlayer.getInstance(fragment.requireContext())?.release()
                ApplicationGlobal.instance!!.stopService(
                    Intent(
                        fragment.requireContext(),
                        CallService::class.java
                    )
                )
                (fragment.requireContext() as BaseAppCompactActivity).navigateBack()
            }
            8 -> {
                val fragment = that as ChatFragment
                // Same steps as branch 5, for the one-to-one chat.
                fragment.messageAdapter.updateMessages(obj as Message)
                fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
                    .scrollToPosition(fragment.messageAdapter.messages.size)
            }
        }
    }
}
