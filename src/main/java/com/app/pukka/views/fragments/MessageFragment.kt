/*
 * Runs a four-page messaging screen (chats, groups, likes, views) on a ViewPager linked to a
 * TabLayout, and reacts to two local broadcasts. setupViews registers both receivers, builds the
 * pages, titles the tabs and sets up the upgrade button. onDestroyView unregisters the receivers.
 * One receiver turns a colored badge on or off for each tab, based on counts in a NotificationData
 * extra. The other moves the pager to the likes or views page. Both receivers rely on the page
 * order fixed in setupViews.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.app.pukka.R
import com.app.pukka.repository.models.NotificationData
import com.app.pukka.repository.models.Tab
import com.app.pukka.repository.models.UserData
import com.app.pukka.views.activities.DialogEventObserver
import com.app.pukka.views.activities.ObserverDispatcher
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserListViewModel
import com.app.pukka.viewmodels.UserViewModel
import com.app.pukka.views.adapters.TabsPagerAdapter
import com.google.android.material.tabs.TabLayout

class MessageFragment : BaseViewCacheFragment(), View.OnClickListener {


    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    /**
     * Gives the base class no view model; the two view models below are obtained lazily through
     * ViewModelProvider instead.
     */
    override fun getViewModel(): BaseViewModel? {
        return null
    }

    /**
     * These live in the companion object, so one copy is shared by every instance of this
     * fragment; nothing in this class reads or writes them.
     */
    companion object {
        var sBadgeShown = false
        var sBadgeCount = 0
    }

    /**
     * Created on first access and scoped to this fragment, so the same instance is returned while
     * the fragment's ViewModelStore lives.
     */
    private val notificationsViewModel: UserListViewModel by lazy {
        ViewModelProvider(this).get(UserListViewModel::class.java)
    }
    /**
     * Scoped to this fragment rather than its activity, so other fragments asking their own
     * provider get a different instance.
     */
    val sharedViewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }

    /**
     * Passes the fragment itself as lifecycle owner, so both observers stay active across view
     * recreation until the fragment is destroyed.
     */
    override fun getLayoutResId() {
        notificationsViewModel.viewedList.observe(this, DialogEventObserver(7, this))
        notificationsViewModel.likesList.observe(this, ObserverDispatcher(5, this))
    }

    /**
     * Maps each count to a tab index: chatCount to 0, groupCount to 1, likesCount to 2 and
     * viewsCount to 3, matching the order built in setupViews. For example, chatCount 2 with the
     * other counts 0 shows only the Chats badge and hides the other three. A count of zero or
     * below hides its badge. A missing extra falls back to a default NotificationData. If the view
     * is gone, the safe calls skip every tab. Any exception, such as requireContext on a detached
     * fragment, is swallowed.
     */
    private val dashboardReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                try {
                    var data: NotificationData =
                        intent?.getParcelableExtra<NotificationData>("notificationData") ?: NotificationData()
                    if (data.chatCount > 0) {
                        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(0)?.let {
                            it!!.view.isSelected
                            // getOrCreateBadge creates the badge on the first call and returns the
                            // same badge afterwards, so the color is simply reapplied each time.
                            it.getOrCreateBadge().backgroundColor =
                                ContextCompat.getColor(requireContext(), R.color.colorSecondary)
                            it.getOrCreateBadge().isVisible = true
                        }
                    } else {
                        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(0)?.let {
                            it!!.getOrCreateBadge().isVisible = false
                        }
                    }

                    if (data.groupCount > 0) {
                        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(1)?.let {
                            it!!.view.isSelected
                            it.getOrCreateBadge().backgroundColor =
                                ContextCompat.getColor(requireContext(), R.color.colorSecondary)
                            it.getOrCreateBadge().isVisible = true
                        }
                    } else {
                        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(1)?.let {
                            it!!.getOrCreateBadge().isVisible = false
                        }
                    }


                    if (data.likesCount > 0) {
                        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(2)?.let {
                            it!!.view.isSelected
                            it.getOrCreateBadge().backgroundColor =
                                ContextCompat.getColor(requireContext(), R.color.colorSecondary)
                            it.getOrCreateBadge().isVisible = true
                        }
                    } else {
                        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(2)?.let {
                            it!!.getOrCreateBadge().isVisible = false
                        }
                    }
                    if (data.viewsCount > 0) {
                        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(3)?.let {
                            it!!.view.isSelected
                            it.getOrCreateBadge().backgroundColor =
                                ContextCompat.getColor(requireContext(), R.color.colorSecondary)
                            it.getOrCreateBadge().isVisible = true
                        }
                    } else {
                        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(3)?.let {
                            it!!.getOrCreateBadge().isVisible = false
                        }
                    }
                } catch (ex: Exception) {

                }
            }
        }
    }

    /**
     * A "type" extra of 3 selects page 2 (likes). Any other value selects page 3 (views),
     * including a missing extra (defaulting to 0) or a null intent, where the comparison is null
     * and not 3. If the view is gone, view!! throws and the catch swallows it.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                try {

                    if (intent?.getIntExtra("type", 0) == 3) {
                        view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
                    } else {
                        view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
                    }


                } catch (ex: Exception) {

                }
            }

        }
    }


    /**
     * Only the upgrade button is handled; clicks from any other id fall through and do nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnUpgrade -> {
                startActivity(
                    Intent(
                        requireContext(),
                        SubscriptionActivity::class.java
                    )
                )
            }

        }
    }






    /**
     * Unregisters both receivers registered in setupViews before the base teardown, so no
     * broadcast reaches a fragment whose view is gone.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dashboardReceiver)
        super.onDestroyView()
    }

    override fun setupViews() {

        // Receivers are registered first, so broadcasts sent while the pages are being built can
        // already arrive; the receivers tolerate a missing view or tab.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(broadcastReceiver, IntentFilter("broadcastIntent"))

        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(dashboardReceiver, IntentFilter("intentDashboard"))

        // The order here fixes the page indices 0 to 3 that both receivers and the tab title lines
        // below depend on.
        val tabsList: MutableList<Tab> = mutableListOf<Tab>()
        tabsList.add(Tab(ChatsFragment(), getString(R.string.st_chats)))
        tabsList.add(Tab(GroupsFragment(), getString(R.string.st_groups)))
        tabsList.add(Tab(LikesFragment(), getString(R.string.st_like)))
        tabsList.add(Tab(ViewedMeFragment(), getString(R.string.st_views)))


        //Limit of 3 will keep all tab layouts in memory
        view?.findViewById<ViewPager>(R.id.viewPager)!!.offscreenPageLimit = 3



        // The adapter must be set before setupWithViewPager so the TabLayout builds one tab per
        // page. getTabAt(0..3)!! then requires exactly these four tabs to exist.
        view?.findViewById<ViewPager>(R.id.viewPager)!!.adapter =
            TabsPagerAdapter(childFragmentManager, tabsList)
        view?.findViewById<TabLayout>(R.id.tabLayout)!!.setupWithViewPager(view?.findViewById<ViewPager>(R.id.viewPager))
        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(0)!!.text =
            getString(R.string.st_chats)
        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(1)!!.text =
            getString(R.string.st_groups)
        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(2)!!.text =
            getString(R.string.st_like)
        view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(3)!!.text =
            getString(R.string.st_views)

        view?.findViewById<ViewPager>(R.id.viewPager)!!.addOnPageChangeListener(
            TabPageChangeListener(this)
        )
        view?.findViewById<TextView>(R.id.btnUpgrade)!!.setOnClickListener(this)
        // userData!! throws if no user data is stored. Premium users get the button removed with
        // GONE, so it takes no space; everyone else sees it.
        val userData: UserData? = getPreferences().getUserData()

        if (userData!!.user.isPremium) {

            view?.findViewById<TextView>(R.id.btnUpgrade)!!.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.btnUpgrade)!!.visibility = View.VISIBLE
        }
    }
}
