/*
 * Applies observed values to ten screens, chosen by kind. Deleted-story, delete-dialog and report
 * results navigate away. The top-up balance is formatted and shown. Invite, filter and chat lists
 * are refilled, group members are copied into mediaItems, and live streams are loaded into an
 * adapter one page at a time. Every branch casts target and value to the types its kind expects,
 * so a mismatched pair throws ClassCastException, and kinds outside 0 to 9 do nothing. The adapter
 * branches change the adapter's backing list in place and then call notifyDataSetChanged.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.GroupDetail
import com.app.pukka.repository.models.LiveData
import com.app.pukka.repository.models.FavUser
import com.app.pukka.views.adapters.InviteListAdapter
import com.app.pukka.views.adapters.LiveStoriesAdapter
import com.app.pukka.views.dialgofragments.DeleteStoryDialogFragment
import com.app.pukka.views.dialgofragments.InviteRequestDialogFragment
import com.app.pukka.views.dialgofragments.ReportUserDialog
import com.app.pukka.views.dialgofragments.TopUpDialogFragment
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.EditProfileFragment
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.fragments.LiveFragment
import java.text.DecimalFormat

class UiUpdateObserver(val kind: Int, val target: Any) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val self = target as DeepLinkActivity
                // Only true acts, by showing a toast and navigating back; false leaves the screen
                // as it is.
                val isDeleted = value as Boolean
                if (isDeleted) {
                    self.networkHelper.showToast(self.getString(R.string.st_story_deleted), true)
                    self.navigateBack()
                }
            }
            // Session data is handled by a function called on the OpenTalkActivity class, with the
            // activity passed in explicitly.
            1 -> OpenTalkActivity.handleSessionData(target as OpenTalkActivity, value as com.app.pukka.repository.models.SessionData)
            2 -> {
                val self: DeleteStoryDialogFragment = target as DeleteStoryDialogFragment
                val f = value as Boolean?
                val intent =
                    Intent("story").putExtra(
                        "type",
                        1
                    )
                // The "story" broadcast with type 1 goes out before the host activity finishes and
                // the dialog is dismissed.
                LocalBroadcastManager.getInstance(self.requireContext())
                    .sendBroadcast(intent)
                (self.requireContext() as BaseAppCompactActivity)
                    .finish()
                self.dismiss()
            }
            3 -> {
                val self: InviteRequestDialogFragment = target as InviteRequestDialogFragment
                val f = value as List<FavUser>
                val a: InviteListAdapter = self.adapter.value
                a.run {
                    // The invite list is replaced with the emitted favourites, not merged with
                    // them.
                    val to = this.favUsers
                    to.clear()
                    to.addAll(f)
                    notifyDataSetChanged()
                }
            }
            4 -> {
                val self = target as ReportUserDialog
                val f = value as Boolean?
                (self.requireContext() as BaseAppCompactActivity).onBackPressed()
            }
            5 -> {
                val self: TopUpDialogFragment = target as TopUpDialogFragment
                val f = value as Int
                // The pattern groups thousands with commas; an Int has no fraction, so 1234567
                // shows as "1,234,567".
                val format = DecimalFormat("#,###.##")
                self.requireView().findViewById<TextView>(ViewIds.tvBalance).text =
                    format.format(f)
                // A "topUp" broadcast with no extras goes out after the balance text is set.
                LocalBroadcastManager.getInstance(self.requireContext())
                    .sendBroadcast(Intent("topUp"))
            }
            6 -> {
                val self = target as EditProfileFragment
                val list = value as List<com.app.pukka.repository.models.AllFilter>
                val a = self.filterAdapter.value
                val to = a.categories
                to.clear()
                to.addAll(list)
                // filterMode is set to 1 before the redraw, so the refilled categories render in
                // that mode.
                a.filterMode = 1
                a.notifyDataSetChanged()
            }
            7 -> {
                val self = target as GroupChatFragment
                val g = value as GroupDetail
                val to = self.mediaItems
                to.clear()
                // The members replace the contents of mediaItems, but no adapter is notified in
                // this branch.
                to.addAll(g.members)
            }

            8 -> {
                val self = target as LiveFragment
                val data = value as LiveData
                // An empty result counts as no streams only on page 0: the live status is
                // broadcast as false and the no-data texts are shown. An empty later page leaves
                // them unchanged.
                if (data.streams.isEmpty()) {
                    if (self.page == 0) {
                        self.broadcastLiveStatus(false)
                        self.requireView().findViewById<TextView>(ViewIds.tvNoData).visibility =
                            View.VISIBLE
                        self.requireView().findViewById<TextView>(ViewIds.tvNoDataTagline).isVisible =
                            true
                    }
                } else {
                    self.requireView().findViewById<TextView>(ViewIds.tvNoData).visibility = View.GONE
                    self.requireView().findViewById<TextView>(ViewIds.tvNoDataTagline).isVisible = false
                    // Any non-empty page hides the no-data texts and broadcasts the live status as
                    // true.
                    self.broadcastLiveStatus(true)
                }
                val adapter: LiveStoriesAdapter = self.adapterLazy.value
                val streams = data.streams
                val page = self.page
                val to = adapter.streams
                // The first page replaces the list, later pages append to it.
                if (page == 0) {
                    to.clear()
                }
                to.addAll(streams)
                adapter.notifyDataSetChanged()
                // loading is set to true when a page returns fewer than 10 streams, so 7 streams
                // gives true and 10 gives false.
                adapter.loading = streams.size < 10
            }

            9 -> {
                val self = target as ChatFragment
                val f = value as List<String>
                val a = self.getMessageAdapter()
                // Message ids in f are removed from the chat list, and then the selected ids are
                // cleared and the list is redrawn; an empty f changes nothing.
                if (f.isNotEmpty()) {
                    val to = a.messages
                    to.forEach { message ->
                        if (f.contains(message._id)) {
                            to.remove(message)
                        }
                    }
                    a.selectedMessageIds.clear()
                    a.notifyDataSetChanged()
                }
            }
        }
    }
}
