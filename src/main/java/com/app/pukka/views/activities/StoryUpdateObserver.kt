/*
 * Handles observed values for seven screens, chosen by kind, covering story, payment, search and
 * chat results. Kind 0 wraps one story into a one-user story list and opens the story viewer.
 * Kinds 1 and 2 broadcast refresh intents and then close the dialog or go back. Kind 3 opens the
 * Stripe payment sheet. Kinds 4 to 6 change RecyclerView adapter lists in place and call
 * notifyDataSetChanged. The target and value casts in each branch must match kind, or they throw
 * ClassCastException, and kinds outside 0 to 6 do nothing.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.models.Story
import com.app.pukka.repository.models.StorySingleData
import com.app.pukka.repository.models.User
import com.app.pukka.repository.models.UserIntent
import com.app.pukka.repository.models.UserStory
import com.app.pukka.views.dialgofragments.DeleteEventDialogFragment
import com.app.pukka.views.dialgofragments.FilterDialogFragment
import com.app.pukka.views.dialgofragments.TopUpDialogFragment
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.fragments.SearchFragment
import com.example.storie.screen.StoriesActivity
import com.nortemex.views.adapters.MessageAdapter
import com.app.pukka.views.adapters2.MessagesAdapter
import com.stripe.android.paymentsheet.PaymentSheet

class StoryUpdateObserver(val kind: Int, val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val self = target as DeepLinkActivity
                // value must be a non-null StorySingleData; its fields are copied into one Story
                // inside one Stories, so the viewer gets a list that holds exactly one user with
                // one story.
                val data = value as StorySingleData
                val stories = ArrayList<Stories>()
                val stories1 = ArrayList<Story>()
                val mainList = Stories()
                val model = Story()
                // toString turns a null field into the text "null" instead of leaving it null, so
                // missing ids or URLs reach the viewer as that text.
                model._id = data._id.toString()
                model.image = data.image.toString()
                model.videoUrl = data.videoUrl.toString()
                model.createdAt = data.createdAt.toString()
                stories1.add(model)
                mainList.stories = stories1
                // A missing creator falls back to an empty UserStory, so the Stories user is never
                // null.
                mainList.user = data._creator ?: UserStory()
                mainList.user = data._creator ?: UserStory()
                stories.add(mainList)
                val intent = Intent(self, StoriesActivity::class.java)
                intent.putParcelableArrayListExtra("stories", stories)
                // Position 0 selects the only entry in the one-element stories list.
                intent.putExtra("position", 0)
                intent.putExtra("storyId", data._creator?._id)
                intent.putExtra("isFromNotification", true)
                self.startActivity(intent)
                // The deep link activity finishes right after starting the viewer, so going back
                // from the viewer does not return to it.
                self.finish()
            }

            1 -> {
                val self = target as FilterDialogFragment
                val f = value as Boolean?

                val intent = Intent("story").putExtra("type", 1)
                LocalBroadcastManager.getInstance(self.requireContext()).sendBroadcast(intent)
                // Two local broadcasts go out before dismissal: "story" with type 1 and
                // "sendBroadCast" with type 0. Because they go through LocalBroadcastManager, only
                // receivers inside this app get them.
                LocalBroadcastManager.getInstance(self.requireContext()).sendBroadcast(Intent("sendBroadCast").putExtra("type", 0))
                self.dismiss()
            }

            2 -> {
                val self = target as DeleteEventDialogFragment
                val f = value as Boolean?
                val intent = Intent("eventRefresh").putExtra("eventType", 1)
                // The "eventRefresh" broadcast with eventType 1 is sent first, and then the host
                // activity handles back to leave the screen.
                LocalBroadcastManager.getInstance(self.requireContext()).sendBroadcast(intent)
                (self.requireContext() as BaseAppCompactActivity)
                    .onBackPressed()
            }
            3 -> {
                val self = target as TopUpDialogFragment
                val f = value as UserIntent
                // Google Pay configuration is created but not passed to the sheet configuration.
                val googlePayConfiguration = PaymentSheet.GooglePayConfiguration(
                    environment = PaymentSheet.GooglePayConfiguration.Environment.Production,
                    countryCode = "US",
                    currencyCode = "USD"
                )
                // The customer id and ephemeral key from the emitted UserIntent tie the sheet to
                // that Stripe customer.
                val customerConfig = PaymentSheet.CustomerConfiguration(
                    id = f.customer,
                    ephemeralKeySecret = f.ephemeralKey
                )
                val paymentSheetConfiguration = PaymentSheet.Configuration(
                    merchantDisplayName = self.getString(R.string.app_name),
                    customer = customerConfig,
                    primaryButtonColor = ContextCompat.getColorStateList(self.requireContext() ,
                        R.color.colorSecondary),
                )
                // f.paymentIntent is passed as the payment intent client secret. The payment
                // result arrives through the callback that paymentSheet was built with, not in
                // this branch.
                self.paymentSheet.presentWithPaymentIntent(
                    f.paymentIntent, paymentSheetConfiguration
                )
                val paymentIntentClientSecret = f.paymentIntent
            }

            4 -> {
                val self = target as GroupChatFragment
                val f = value as List<String>
                val a: MessagesAdapter = self.getMessageAdapter()
                // value is a list of message ids to drop; an empty list leaves the adapter and its
                // selection untouched.
                if (f.isNotEmpty()) {
                    val to = a.messages
                    to.forEach { message ->
                        if (f.contains(message._id)) {
                            to.remove(message)
                        }
                    }
                    // The selection is cleared after the removal, and then the whole list is
                    // redrawn.
                    a.selectedIds.clear()
                    a.notifyDataSetChanged()
                }
            }
            5 -> {
                val self = target as SearchFragment
                val g = value as List<UsersList>
                // An empty result shows "No results for" followed by the trimmed search text, so
                // typing "  ann " shows "No results for ann". It also shows the tag line and hides
                // the recent-search block.
                if (g.isEmpty()) {
                    self.requireView().findViewById<TextView>(ViewIds.tvNoData).text =
                        "No results for ${self.requireView().findViewById<EditText>(ViewIds.etSearch).text.toString().trim()}"
                    self.requireView().findViewById<TextView>(ViewIds.tvTagLine).isVisible = true
                    self.requireView().findViewById<TextView>(ViewIds.tvNoData).isVisible = true
                    self.requireView().findViewById<ConstraintLayout>(ViewIds.clRecentSearch).isVisible =
                        false
                    // The adapter list is still replaced with the empty result, so earlier matches
                    // disappear from the list.
                    self.usersAdapter.value.run {
                        val to = this.users
                        to.clear()
                        to.addAll(g)
                        notifyDataSetChanged()
                    }

                } else {
                    // Non-empty results hide both no-data texts and show the user list, while the
                    // recent-search block's visibility is left unchanged here.
                    self.requireView().findViewById<TextView>(ViewIds.tvNoData).isVisible = false
                    self.requireView().findViewById<TextView>(ViewIds.tvTagLine).isVisible = false
                    self.requireView().findViewById<RecyclerView>(ViewIds.rvListUsers).isVisible =
                        true
                    self.usersAdapter.value.run {
                        val to = this.users
                        to.clear()
                        to.addAll(g)
                        notifyDataSetChanged()
                    }
                }
            }
            6 -> {
                val self = target as ChatFragment
                // A null message does nothing; otherwise every message whose id equals the emitted
                // message's id is marked as liked.
                val chat = value as Message?
                val a: MessageAdapter = self.getMessageAdapter()
                chat?.run {
                    val to = a.messages
                    val size = to.size
                    for (index in 0 until size) {
                        if (to[index]._id == chat._id) {
                            to[index].isLiked = true
                            a.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
