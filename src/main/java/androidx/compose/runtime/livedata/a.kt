/*
 * Routes LiveData updates to one of nine UI reactions, chosen by the integer kind set in the
 * constructor and applied to the target object passed with it. On every onChanged the incoming
 * value and the target are cast to the types that kind expects. Dialog kinds send local broadcasts
 * and then close. List kinds refill an adapter page by page and set empty-state text, and chat
 * kinds patch likes or show typing state. The kind and target never change after construction, so
 * they must match or the casts throw ClassCastException.
 */
package androidx.compose.runtime.livedata

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.camera.camera2.internal.t
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.CoinsListModel
import com.app.pukka.repository.models.ReceivedGiftData
import com.app.pukka.repository.models.RecievedGift
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.Like
import com.app.pukka.repository.models.User
import com.app.pukka.repository.models.UserData
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.LikesAdapter
import com.app.pukka.views.adapters.RewardsAdapter
import com.app.pukka.views.adapters.TopUpMainAdapter
import com.app.pukka.views.adapters2.MessagesAdapter
import com.app.pukka.views.dialgofragments.BlockUserDialog
import com.app.pukka.views.dialgofragments.CoinScrollListener
import com.app.pukka.views.dialgofragments.CreateGroupDialogFragment
import com.app.pukka.views.dialgofragments.FilterDialogFragment
import com.app.pukka.views.dialgofragments.TopUpDialogFragment
import com.app.pukka.views.fragments.BaseListFragment
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.ChatsFragment
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.fragments.LikesFragment
import com.app.pukka.views.fragments.MessageFragment
import com.app.pukka.views.fragments.RewardsFragment
import com.app.pukka.viewmodels.UserViewModel
import java.text.DecimalFormat

/**
 * Observer that hands each changed value to one of several handlers,
 * picked by [a_4] and applied to [b_3].
 */
class a(
    val a_4: Int,
    val b_3: Any?
) : Observer<Any?> {
    /**
     * Kinds with no branch in the when fall through and do nothing; the incoming value is ignored
     * entirely by kinds 1 and 2.
     */
    override fun onChanged(value: Any?) {
        val kind = this.a_4
        var other: Any? = value
        val target = this.b_3
        when(kind) {
            1 -> {
                val value = other as Boolean?
                var this1 = target as FilterDialogFragment
                val DEFAULT_VALUE = FilterDialogFragment.DEFAULT_VALUE
                // requireContext throws when the fragment is not attached, so every broadcast is
                // sent before dismiss is called.
                LocalBroadcastManager
                    .getInstance(this1.requireContext())
                    .sendBroadcast(Intent("story").putExtra("type",1))
                t.m("sendBroadCast", "type", 0, LocalBroadcastManager.getInstance(this1.requireContext()))
                this1.dismiss()
            }
            2 -> {
                val value = other as Boolean?
                var this1 = target as BlockUserDialog
                // Sends three broadcasts in order: story with type 4, userProfile, and liveStream
                // carrying the current ApplicationGlobal filter data.
                LocalBroadcastManager
                    .getInstance(this1.requireContext())
                    .sendBroadcast(Intent("story").putExtra("type",4))
                LocalBroadcastManager
                    .getInstance(this1.requireContext())
                    .sendBroadcast(Intent("userProfile"))
                LocalBroadcastManager
                    .getInstance(this1.requireContext())
                    .sendBroadcast(Intent("liveStream").putExtra("filterData",ApplicationGlobal.liveFilter.filterData))
                this1.dismiss()
                // The refresh flag is set before backing out of the screen, so ChatsFragment finds
                // it already set when it is shown again.
                ChatsFragment.shouldRefresh = true
                (this1.activity as BaseAppCompactActivity).onBackPressed()
            }
            3 -> {
                // This is a non-null cast, so a null value throws here instead of sending a
                // userChat broadcast without chat data.
                val value = other as Chat
                var this1 = target as CreateGroupDialogFragment
                LocalBroadcastManager
                    .getInstance(this1.requireContext())
                    .sendBroadcast(Intent("userChat").putExtra("broadCastFrom",3).putExtra("userData",value))
                LocalBroadcastManager
                    .getInstance(this1.requireContext())
                    .sendBroadcast(Intent("groupsRefresh"))
                (this1.requireContext() as BaseAppCompactActivity).onBackPressed()
            }
            4 -> {
                var value1 = other as List<CoinsListModel>
                var this1 = target as TopUpDialogFragment
                val ZERO_INDEX = TopUpDialogFragment.ZERO_INDEX
                val adapter : TopUpMainAdapter = this1.coinAdapter.value as TopUpMainAdapter
                var items = adapter.items
                // The adapter list is cleared and refilled, so each emission replaces the packages
                // instead of appending to them.
                items.clear()
                items.addAll(value1)
                adapter.notifyDataSetChanged()
                val size = value1.size
                val snapHelper: SnapHelper = PagerSnapHelper()
                val rvListing = ViewIds.rvListing
                // A list read again (after a payment) drops the snap of the first one before it takes the new one.
                (this1.findCachedDialogViewById(rvListing) as RecyclerView).onFlingListener = null
                (this1.findCachedDialogViewById(rvListing) as RecyclerView).clearOnScrollListeners()
                // attachToRecyclerView throws IllegalStateException if an OnFlingListener is
                // already set, so it must come after the reset above.
                snapHelper.attachToRecyclerView(this1.findCachedDialogViewById(rvListing) as RecyclerView)
                // Orientation 0 is horizontal, so the snap helper pages one package at a time
                // sideways.
                val layoutManager = LinearLayoutManager(this1.requireContext(), 0, false)
                (this1.findCachedDialogViewById(rvListing) as RecyclerView).layoutManager = layoutManager
                (this1.findCachedDialogViewById(rvListing) as RecyclerView).addOnScrollListener(CoinScrollListener(layoutManager, this1, size))
                val indicator = ViewIds.indicator
                (this1.findCachedDialogViewById(indicator) as RecyclerView).adapter = this1.packageAdapter
                (this1.findCachedDialogViewById(indicator) as RecyclerView).layoutManager = GridLayoutManager(this1.requireContext(), size.coerceAtLeast(1))
                // A single package hides the indicator; an empty list (size 0) keeps it visible.
                if (size == 1) (this1.findCachedDialogViewById(indicator) as RecyclerView).visibility = View.GONE
                else (this1.findCachedDialogViewById(indicator) as RecyclerView).visibility = View.VISIBLE
                // The indicator selection resets to the first package on every reload.
                this1.packageAdapter.updateSelection(0, size)
            }
            5 -> {
                val value = other as RetrofitErrorMessage?
                var this1 = target as BaseListFragment
                val errorCode: Int? = value?.errorResId
                val errorMessage: String? = value?.errorMessage
                // Both fields null means there is no error, so the no-data text is hidden.
                if (errorCode == null && errorMessage == null) {
                    (this1.findCachedViewById(ViewIds.tvNoData) as TextView?)?.visibility = View.GONE
                } else {
                    // The message is shown only when the adapter holds at most one item; for
                    // example, 0 or 1 items show it, and 2 items leave the list as it is.
                    if (1 >= this1.createAdapter().itemCount) {
                        (this1.findCachedViewById(ViewIds.tvNoData) as TextView?)?.visibility = View.VISIBLE
                        (this1.findCachedViewById(ViewIds.tvNoData) as TextView?)?.text = errorMessage ?: this1.getString(errorCode!!)
                    }
                }
            }
            6 -> {
                val value = other as Message?
                var this1 = target as GroupChatFragment
                val sBusy = GroupChatFragment.sBusy
                val messageAdapter: MessagesAdapter = this1.messageAdapter
                if (value != null) {
                    // Only the first message with the same _id is updated; a null value or an id
                    // that is not in the list changes nothing.
                    val match = messageAdapter.messages
                        .firstOrNull { it._id == value._id }
                    if (match != null) {
                        match.likedBy = value.likedBy
                        messageAdapter.notifyDataSetChanged()
                    }
                }
            }
            7 -> {
                var value1 = other as List<Like>
                var this1 = target as LikesFragment
                val DEFAULT_PAGE = LikesFragment.DEFAULT_PAGE
                val adapter: LikesAdapter = this1.likesAdapter.value as LikesAdapter
                val page = this1.page
                var likes = adapter.likes
                // Page 0 replaces the list, and later pages append to it.
                if (page == 0) likes.clear()
                likes.addAll(value1!!)
                adapter.notifyDataSetChanged()
                // Paging continues only after a full batch; for example, 30 likes set loading to
                // true, while 29 set it to false.
                adapter.loading = if (value1.size < 30) false else true
                if (likes.isEmpty()) {
                    (this1.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.VISIBLE
                    // The empty tagline depends on MessageFragment.sBadgeShown, read at the moment
                    // the data arrives.
                    if (MessageFragment.sBadgeShown) (this1.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).text = this1.getString(R.string.st_no_fav_like_tagline)
                    else (this1.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).text = this1.getString(R.string.st_no_like_tagline)
                } else {
                    (this1.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.GONE
                }
                (this1.userViewModel.value as UserViewModel).loadNotifications()
            }
            8 -> {
                val value = other as ReceivedGiftData?
                var this1 = target as RewardsFragment
                val ZERO = RewardsFragment.ZERO
                val adapter: RewardsAdapter = this1.adapter.value as RewardsAdapter
                // A null gift payload or a null gift list throws at this point.
                val recievedGiftsData: List<RecievedGift> = value!!.gifts.recievedGifts!!
                val page = this1.page
                var gifts = adapter.gifts
                if (page == 0) gifts.clear()
                gifts.addAll(recievedGiftsData)
                adapter.notifyDataSetChanged()
                // The page threshold here is 10 gifts, not the 30 used for likes; 9 gifts stop
                // paging.
                adapter.isLoading = if (recievedGiftsData.size < 10) false else true
                (this1.findCachedViewById(ViewIds.tvCoinValue) as TextView).text = DecimalFormat("#,###.##").format(value.gifts.totalGems) + " = $" + DecimalFormat("#,###.##").format(value.gifts.coinsAmount)
                this1.coinsValue = value.gifts.totalGems
                this1.totalAmount = value.gifts.coinsAmount
                // The empty tagline is updated only on the first page, so an empty later page does
                // not show it.
                if (this1.page == 0) {
                    if (value.gifts.recievedGifts!!.isEmpty()) {
                        (this1.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.VISIBLE
                    } else {
                        (this1.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.GONE
                    }
                }
            }
            9 -> {
                val value = other as Boolean?
                var this1 = target as ChatFragment
                val chatImage = ChatFragment.chatImage
                val userPref: UserData? = this1.preferences.getUserData()
                val user: User? = userPref?.user
                // Premium is false whenever the stored user data or the user is missing.
                val isPremium = if (userPref == null || user == null || !user.isPremium) false else true
                // For non-premium users the typing view is left unchanged; for premium users a
                // null or false value hides it.
                if (isPremium) {
                    if (value == true) (this1.findCachedViewById(ViewIds.tvTyping) as TextView).visibility = View.VISIBLE
                    else (this1.findCachedViewById(ViewIds.tvTyping) as TextView).visibility = View.GONE
                }
            }
        }
    }
}
