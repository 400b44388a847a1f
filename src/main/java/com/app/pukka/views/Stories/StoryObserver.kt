/*
 * LiveData observer for several screens. Each selector sets what a change does: it flips a story
 * user's favourite state, leaves a screen after logout, leaving a group, a profile option or a
 * share, ends an expired session, marks data as loaded, or adds a page to the viewed-me list. Only
 * selectors 4 and 8 read the emitted value, and the others react to any emission. The owner is
 * cast on each change, so its type must match its selector, or the call throws ClassCastException.
 */
package com.app.pukka.views.Stories

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.camera.camera2.internal.t
import androidx.lifecycle.Observer
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.MainActivity
import com.app.pukka.views.dialgofragments.LeaveGroupDialogFragment
import com.app.pukka.views.dialgofragments.LogoutDialogFragment
import com.app.pukka.views.dialgofragments.ProfileOptionDialogFragment
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.app.pukka.views.fragments.BaseFragment
import com.app.pukka.views.fragments.ChatsFragment
import com.app.pukka.views.fragments.GroupsFragment
import com.app.pukka.views.fragments.MessageFragment
import com.app.pukka.views.fragments.ShareFragment
import com.app.pukka.views.fragments.ViewedMeFragment

// Observer shared by several screens; [selector] decides which owner and action handle a change.
class StoryObserver(
    val selector: Int,
    val owner: Any
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (selector) {
            0 -> {
                val fragment = owner as StoriesFragment
                // The broadcast asks for the opposite of the current flag: a favourite user sends
                // favType false, any other sends true, each with the page's position and type 1.
                val favourite = fragment.userStories.user.isFavourite
                if (favourite) {
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragment.requireContext())
                        .sendBroadcast(Intent("story").putExtra("favType", false)
                            .putExtra("EXTRA_POSITION", fragment.position).putExtra("type", 1))
                } else {
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragment.requireContext())
                        .sendBroadcast(Intent("story").putExtra("favType", true)
                            .putExtra("EXTRA_POSITION", fragment.position).putExtra("type", 1))
                }
            }
            1 -> {
                val fragment = owner as LogoutDialogFragment
                // Opens MainActivity with fixed flags, then finishes the dialog's activity if it
                // is still attached.
                fragment.startActivity(Intent(fragment.requireContext(), MainActivity::class.java).addFlags(335544320))
                fragment.activity?.finish()
            }
            2 -> {
                val fragment = owner as LeaveGroupDialogFragment
                // The groups list is told to refresh before the host activity finishes; the
                // context must be a BaseAppCompactActivity or the cast throws.
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(Intent("groupsRefresh"))
                (fragment.requireContext() as BaseAppCompactActivity).finish()
            }
            3 -> {
                val fragment = owner as ProfileOptionDialogFragment
                (fragment.requireContext() as BaseAppCompactActivity).onBackPressed()
            }
            4 -> {
                val fragment = owner as BaseFragment
                // The value must be a non-null Boolean. True clears the stored preferences and the
                // access token and reopens MainActivity; false does nothing.
                if (value as Boolean) {
                    fragment.showMessage(R.string.session_expired, null, false)
                    fragment.preferences.clearAll()
                    ApplicationGlobal.accessToken = ""
                    fragment.startActivity(Intent(fragment.activity, MainActivity::class.java).addFlags(268468224))
                }
            }
            5 -> (owner as ChatsFragment).statusViewModel.value.onDataLoaded()
            6 -> {
                val fragment = owner as GroupsFragment
                // Reloads the groups at the fragment's current page, then marks the detail view
                // model's data as loaded.
                fragment.groupsViewModel.loadGroups(fragment.page, true, true)
                fragment.detailViewModel.value.onDataLoaded()
            }
            7 -> {
                val fragment = owner as ShareFragment
                t.m("story", "type", 1, androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragment.requireContext()))
                // While the recorder is flagged open, two back presses are made and the flag is
                // cleared; otherwise the host activity finishes.
                if (VideoRecorderFragment.isOpened) {
                    (fragment.requireContext() as BaseAppCompactActivity).onBackPressed()
                    (fragment.requireContext() as BaseAppCompactActivity).onBackPressed()
                    VideoRecorderFragment.isOpened = false
                } else {
                    (fragment.requireContext() as BaseAppCompactActivity).finish()
                }
            }
            8 -> {
                val fragment = owner as ViewedMeFragment
                @Suppress("UNCHECKED_CAST")
                val list = value as List<Nothing>
                val adapter = fragment.adapter.value
                // Page 0 replaces the list, and later pages append to it; for example, page 0 with
                // 30 items and then page 1 with 12 items gives 42 items.
                if (fragment.currentPage == 0) {
                    adapter.viewedList.clear()
                }
                adapter.viewedList.addAll(list)
                adapter.notifyDataSetChanged()
                // A page shorter than 30 ends paging: 29 items set loading to false, while 30
                // keep it true.
                adapter.loading = if (list.size < 30) false else true
                // The tagline shows only when the adapter holds no items. Its wording depends on
                // MessageFragment.sBadgeShown.
                if (adapter.viewedList.isEmpty()) {
                    (fragment.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.VISIBLE
                    if (MessageFragment.sBadgeShown) {
                        (fragment.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).text =
                            fragment.getString(R.string.st_no_fav_viewed_tagline)
                    } else {
                        (fragment.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).text =
                            fragment.getString(R.string.st_no_viewed_tagline)
                    }
                } else {
                    (fragment.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.GONE
                }
                // Marks the data as loaded after the list and the tagline are updated.
                fragment.viewedViewModel.onDataLoaded()
            }
        }

    }
}
