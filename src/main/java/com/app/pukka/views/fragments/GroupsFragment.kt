/*
 * Shows the paged list of the user's group chats and keeps it current. Loads go through
 * GroupChatViewModel, whose LiveData results are observed in getLayoutResId. page tracks the last
 * requested page: refreshData, onResume and the local "groupsRefresh" broadcast reset it to 0, and
 * onLoadMore advances it. The companion flag reloadOnResume lets onGroupClick skip the reload when
 * returning from an opened chat. Views are looked up through a cache that must be cleared together
 * with the view hierarchy.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.impl.utils.d
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Chat
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GroupChatViewModel
import com.app.pukka.viewmodels.UserViewModel
import com.app.pukka.views.Stories.StoryObserver
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.activities.showFragment
import com.app.pukka.views.adapters.GroupsAdapter
import com.app.pukka.views.dialgofragments.CallbackObserver
import com.app.pukka.views.dialgofragments.ChangeObserver2
import com.app.pukka.views.dialgofragments.CreateGroupDialogFragment
import java.util.LinkedHashMap

class GroupsFragment : BaseListFragment(), View.OnClickListener,
    GroupsAdapter.GroupsListener {

    val adapter = lazy { GroupsAdapter(this) }
    /**
     * The JvmName keeps this property's generated getter from clashing with the explicit
     * getGroupsViewModel function, which would otherwise have the same JVM signature.
     */
    @get:JvmName("groupsViewModelLazy")
    val groupsViewModel by lazy { ViewModelProvider(this).get(GroupChatViewModel::class.java) }
    val detailViewModel = lazy { ViewModelProvider(this).get(UserViewModel::class.java) }
    /**
     * Last page requested; onLoadMore pre-increments it, so after a reset to 0 the next load asks
     * for page 1.
     */
    var page = 0
    /**
     * Registered only between onResume and onPause, so broadcasts sent while the fragment is
     * paused are missed rather than queued.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                page = 0
                groupsViewModel.loadGroups(page, group = true, fetchResult = false)
            }
        }
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_groups

    override fun getViewModel(): BaseViewModel =
        groupsViewModel

    /**
     * Registers the result observers with the fragment as lifecycle owner, so they stop receiving
     * once it is destroyed.
     */
    override fun getLayoutResId() {

            groupsViewModel.groupsData.observe(this, ChangeObserver2(4, this))
            groupsViewModel.conversationSuccess.observe(this, StoryObserver(6, this))
            groupsViewModel.participantsData.observe(this, CallbackObserver(5, this))
        }


    companion object {
        /**
         * Shared by every instance because it lives in the companion; onGroupClick clears it and
         * onResume sets it back after checking it.
         */
        var reloadOnResume = true
    }

    override fun onLoadMore() {
        groupsViewModel.loadGroups(++page, group = true, fetchResult = false)

    }



    override fun onGroupClick(chat: Chat) {
        val userData = preferences.userData
        val subscriptionType =  userData?.user?.isPremium ?: false
        // A missing user or isPremium counts as not premium. Such a user with 2 or more unread
        // messages gets the extra call below: a count of 2 triggers it, and a count of 1 does not.
        // The chat opens in both cases.
        if(!subscriptionType && chat.unreadMsgsCount >= 2){
            androidx.camera.camera2.internal.t.m("intentDashboard", "broadCastType", 0,
                LocalBroadcastManager.getInstance(requireContext()))
        }
        chat.isGroup = true
        startActivity(Intent(requireContext(), MessageActivity::class.java).apply {
            this.putExtra("userData", chat)
            this.putExtra("from", 0)
        })
        // Suppresses the reload in the next onResume, so coming back from the chat keeps the
        // current list and page.
        reloadOnResume = false


    }




    override fun createAdapter(): RecyclerView.Adapter<*> = adapter.value

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        LinearLayoutManager(requireContext())

    override fun prepareData() {

    }

    override fun refreshData() {
        page = 0
        groupsViewModel.loadGroups(page, group = true, fetchResult = true)
    }

    override fun setupViews() {
        (getCachedView(ViewIds.toolbar) as Toolbar).visibility = View.GONE
        (getCachedView(ViewIds.btnAddGroup) as ImageView).setOnClickListener(this)
        val callback = ChatSwipeCallback(this, requireContext())
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView((getCachedView(ViewIds.recyclerView) as RecyclerView))
        val string =  getString(R.string.st_no_group_tagline)
        val spans = SpannableString(string)
        val drawable = requireContext().let {
            ContextCompat.getDrawable(
                it,
                R.drawable.ic_user_add_story
            )
        }
        // textSize is in pixels, so the icon becomes a square matching the tagline's font size;
        // e.g. 42 px text gives bounds of 42 by 42.
        val designatedTextSize = ((getCachedView(ViewIds.tvGroupNoDataTagline) as TextView).textSize * 1).toInt()
        drawable?.setBounds(0, 0, designatedTextSize, designatedTextSize)
        // Replace the "+" in the tagline with the add icon
        spans.setSpan(
            ImageSpan(drawable!!, DynamicDrawableSpan.ALIGN_CENTER),
            string.indexOf("+"),
            string.indexOf("+") + 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        (getCachedView(ViewIds.tvGroupNoDataTagline) as TextView).text = spans
    }
    fun getGroupsViewModel(): GroupChatViewModel{
        return groupsViewModel
    }
    private val viewCache86 = LinkedHashMap<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here keeps getCachedView from returning views of a destroyed
        // hierarchy after the view is recreated.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache86.clear()
    }

    override fun getCachedView(viewId: Int): View? {
        // Found views are cached by id; a miss while the fragment has no view returns null and
        // caches nothing.
        return viewCache86[viewId] ?: view?.findViewById<View>(viewId)?.let {
            viewCache86[viewId] = it
            return@let it
        }
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
    }

    override fun onResume() {
        super.onResume()
        if (reloadOnResume) {
            page = 0
            groupsViewModel.loadGroups(page, group = true, fetchResult = false)
        }
        // Reset after the check, so a skip applies to one resume only.
        reloadOnResume = true
        val iff = IntentFilter("groupsRefresh")
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(refreshReceiver, iff)
    }

    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - d.a_4 < 500) return
        d.a_4 = SystemClock.elapsedRealtime()

        when (v?.id) {
            R.id.btnAddGroup -> {
                // Opens group creation with an empty Chat as its data; the context must be a
                // BaseAppCompactActivity, or the cast throws ClassCastException.
                val selectedImagesFragment = CreateGroupDialogFragment()
                val bundle = Bundle()
                val group = Chat()
                bundle.apply {
                    putParcelable(
                        "groupData",
                        group
                    )
                    putInt("from", 0)
                }
                selectedImagesFragment.arguments = bundle
                (requireContext() as BaseAppCompactActivity).showFragment(
                    null,
                    R.id.flMainContainerMain,
                    selectedImagesFragment,
                    R.animator.slide_right_in,
                    R.animator.slide_right_out
                )

            }

        }
    }
}
