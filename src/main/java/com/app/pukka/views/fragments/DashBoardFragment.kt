package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Tab
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.adapters.TabsPagerAdapter
import com.app.pukka.views.utils.NonSwipeableViewPager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The dashboard placed in SideNavigationFragment's flNavContainer. Its pager holds the pages in
 * the order SideNavigationFragment.currentTab counts them: 0 nearby users, 1 stories, 2 live
 * streams, 3 events, 4 chats and 5 favourites. The star of each tab calls one of the refresh
 * methods below, and the inline search of tabs 3 and 5 calls applySearch.
 */
class DashBoardFragment : BaseFragment() {

    /**
     * Flipped by blinkLiveIcon on every beat, so the live icon alternates white and red.
     */
    var loading = false

    private var blinkJob: Job? = null

    private val pages: List<Tab> by lazy {
        listOf(
            Tab(HomeFragment(), getString(R.string.discover_account_tab_home)),
            Tab(StoriesFragment(), getString(R.string.discover_account_tab_stories)),
            Tab(LiveFragment(), getString(R.string.discover_account_tab_live)),
            Tab(EventListFragment(), getString(R.string.discover_account_tab_events)),
            Tab(MessageFragment(), getString(R.string.st_messages)),
            Tab(FavouriteFragment(), getString(R.string.discover_account_tab_favourites))
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_dashboard

    override fun getViewModel(): BaseViewModel? = null

    override fun initViews(savedInstanceState: Bundle?) {
        val pager = requireView().findViewById<NonSwipeableViewPager>(ViewIds.viewPagerHome)
        // Every page stays alive, so the refresh methods always find their fragment created.
        pager.offscreenPageLimit = pages.size
        pager.adapter = TabsPagerAdapter(childFragmentManager, pages)
        // The bar beside the pager: a view made again already holds the pages, and a page (messages)
        // has a tab bar of its own under the same id.
        ((pager.parent as ViewGroup).getChildAt(1) as ViewGroup).findViewById<TabLayout>(ViewIds.tabLayout)
            .setupWithViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onTabSelected(position)
            }
        })
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(dashboardReceiver, IntentFilter("intentDashboard"))
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(liveStatusReceiver, IntentFilter("liveStatus"))
        onTabSelected(pager.currentItem)
    }

    override fun onViewsInitialized() {}

    /**
     * Tells the side navigation which tab is shown, puts its name in the toolbar and asks the
     * toolbar to redraw the filter icon for that tab.
     */
    private fun onTabSelected(position: Int) {
        (parentFragment as? SideNavigationFragment)?.let {
            it.currentTab = position
            it.view?.findViewById<TextView>(ViewIds.tvTitle)?.text = pages[position].tabName
        }
        LocalBroadcastManager.getInstance(requireContext())
            .sendBroadcast(Intent("sendBroadCast").putExtra("type", 0))
    }

    /**
     * Stories: the star switches the list between everyone's and favourites' stories.
     */
    fun refreshClips(isFavourite: Boolean) {
        (pages[1].tabFragment as StoriesFragment).run {
            isPremiumFilter = isFavourite
            if (isAdded) refreshData()
        }
    }

    /**
     * Live streams: the star switches the list between all and favourites' streams.
     */
    fun refreshFeedTab(isFavourite: Boolean) {
        (pages[2].tabFragment as LiveFragment).run {
            this.isFavourite = isFavourite
            if (isAdded) refreshData()
        }
    }

    /**
     * Events: the star switches the list between all and favourite events.
     */
    fun refreshSocialTabs(isFavourite: Boolean) {
        (pages[3].tabFragment as EventListFragment).run {
            isFiltered = isFavourite
            if (isAdded) refreshData()
        }
    }

    /**
     * Chats: the star switches the chat and group lists to favourite conversations.
     */
    fun refreshMainTab(isFavourite: Boolean) {
        MessageFragment.sBadgeShown = isFavourite
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("chatsRefresh"))
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("groupsRefresh"))
    }

    /**
     * The inline search of the toolbar: on the events tab it searches events, on the favourites
     * tab it searches favourite users.
     */
    fun applySearch(query: String) {
        when ((parentFragment as? SideNavigationFragment)?.currentTab) {
            3 -> (pages[3].tabFragment as EventListFragment).run {
                searchQuery = query
                if (isAdded) refreshData()
            }
            5 -> {
                ApplicationGlobal.favouriteFilter.filterData.search = query
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                    Intent("favouriteIntent")
                        .putExtra("filterData", ApplicationGlobal.favouriteFilter.filterData)
                )
            }
        }
    }

    /**
     * broadCastType 0 is sent on every third profile, like or chat opened by a user who is not
     * premium: it offers the subscription. Other types are badge updates for MessageFragment.
     */
    private val dashboardReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || !isAdded) return
            if (intent?.getIntExtra("broadCastType", -1) == 0 && !ApplicationGlobal.isPremium) {
                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
            }
        }
    }

    /**
     * LiveFragment reports with "isLive" whether any stream is running; the live icon then shows
     * and blinks until no stream is left.
     */
    private val liveStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || view == null) return
            val isLive = intent?.getBooleanExtra("isLive", false) == true
            (getCachedView(ViewIds.ivLiveFlash) as ImageView).visibility =
                if (isLive) View.VISIBLE else View.GONE
            if (isLive && blinkJob?.isActive != true) {
                blinkJob = viewLifecycleOwner.lifecycleScope.launch { blinkLiveIcon() }
            } else if (!isLive) {
                blinkJob?.cancel()
            }
        }
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dashboardReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(liveStatusReceiver)
        blinkJob?.cancel()
        super.onDestroyView()
    }
}
