/*
 * Runs the main screen: a drawer layout whose toolbar icons (profile image, search, favourites
 * star, filter, back) act on the DashBoardFragment kept in flNavContainer, and whose side menu
 * rows open web dialogs, full-screen fragments or the subscription screen. initViews wires every
 * view, places the dashboard and registers three local broadcast receivers, and onDestroyView
 * unregisters them, so other screens can push profile image, filter icon, search tint and star
 * visibility changes here while the view exists. The public currentTab decides which dashboard tab
 * the star, filter, search and broadcast handlers act on. State outside the instance is shared
 * too: the companion favourite flags, the ApplicationGlobal premium, search and filter flags, and
 * the click timestamp kept in d.a_4.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserViewModel
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.SettingActivity
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.adapters.NavigationAdapter
import com.app.pukka.views.dialgofragments.EventFilterDialogFragment
import com.app.pukka.views.dialgofragments.FavouriteFilterDialog
import com.app.pukka.views.dialgofragments.FilterDialogFragment
import com.app.pukka.views.dialgofragments.LiveFilterDialogFragment
import com.app.pukka.views.dialgofragments.StoriesFilterDialogFragment
import com.app.pukka.views.dialgofragments.WebViewDialogFragment
import com.app.pukka.views.fragments.DashBoardFragment
import com.app.pukka.views.fragments.GiftHubFragment
import com.app.pukka.views.fragments.MyProfileFragment
import com.app.pukka.views.fragments.SearchFragment
import com.app.pukka.views.fragments.SearchTextWatcher
import com.app.pukka.views.fragments.SettingsFragment
import com.app.pukka.views.utils.NonSwipeableViewPager
import com.app.pukka.views.interfaces.TextCallback
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.navigation.NavigationView

/**
 * The fragment is the drawer menu listener, the click listener for every toolbar view and the
 * TextCallback passed to SearchTextWatcher, so one instance receives all of these events.
 */
class SideNavigationFragment : BaseFragment(), NavigationView.OnNavigationItemSelectedListener,
    View.OnClickListener, TextCallback {
    /**
     * Created lazily and scoped to this fragment, so it lasts across configuration changes.
     * getViewModel hands this same instance to BaseFragment.
     */
    private val viewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_side_navigation
    }


    /**
     * Created on first use, when initViews assigns it to rvItems, and given this fragment as its
     * argument.
     */
    private val adapter: NavigationAdapter by lazy {
        NavigationAdapter(this)
    }

    /**
     * The order of steps matters. The toggle is built before the drawer listener is added and then
     * synced. The receivers registered here must stay paired with the unregister calls in
     * onDestroyView, because each new view registers them again. The dashboard must sit in
     * flNavContainer before any star or back click casts it.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        val toggle = ActionBarDrawerToggle(
            requireActivity(), requireView().findViewById<DrawerLayout>(ViewIds.drawerLayout), requireView().findViewById<Toolbar>(ViewIds.toolbar),
            0, 0
        )
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(navigationReceiver, IntentFilter("INTENT_NAVIGATION"))
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(searchToggleReceiver, IntentFilter("sendBroadCast"))
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(notificationTabReceiver, IntentFilter("notificationTab"))
        // Seeds the click timestamp that onClick checks, so taps in the first 500 ms after the
        // view is set up are ignored.
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        // Stored user data and its images list must both be non-null here, or the !! operators
        // throw. An empty list just leaves the two avatars unloaded.
        val userData = preferences.getUserData()
        if (userData!!.user.images!!.isNotEmpty())
            loadProfileImage(userData.user.images!![0])
        requireView().findViewById<DrawerLayout>(ViewIds.drawerLayout).addDrawerListener(toggle)
        // Syncing after the listener is added makes the toolbar drawer icon match the drawer's
        // present open or closed state.
        toggle.syncState()
        requireView().findViewById<NavigationView>(ViewIds.navView).setNavigationItemSelectedListener(this)
        // A null tint list leaves the menu icons in their own drawable colours instead of the
        // view's tint.
        requireView().findViewById<NavigationView>(ViewIds.navView).itemIconTintList = null
        // Locked closed only blocks swipe gestures. The drawer still opens through the profile
        // image click, which calls open() in code.
        requireView().findViewById<DrawerLayout>(ViewIds.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        requireView().findViewById<DrawerLayout>(ViewIds.drawerLayout).addDrawerListener(DrawerListener())
        requireView().findViewById<SimpleDraweeView>(ViewIds.sdvNavigationImage).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivSearch).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivFavourites).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivFilter).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivBack).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvView).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvLanguage).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivResetSearch).setOnClickListener(this)
        // The star and back handlers later cast the fragment in flNavContainer to
        // DashBoardFragment, so this must be the fragment placed there.
        // A view made again (back from a screen that replaced this one) keeps the one it has.
        if (childFragmentManager.findFragmentById(R.id.flNavContainer) == null)
        ActivityHelpers.showFragment(
            (activity as BaseAppCompactActivity?)!!,
            childFragmentManager,
            R.id.flNavContainer,
            DashBoardFragment(),
            0,
            0,
            true,
            248
        )
        // Search text from etSearch reaches this fragment through SearchTextWatcher, which is
        // given this fragment as its TextCallback.
        requireView().findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(SearchTextWatcher(this))
        requireView().findViewById<RecyclerView>(ViewIds.rvItems).adapter = adapter
        // Sizes the logo and shows or hides the premium label from ApplicationGlobal.isPremium at
        // view creation; callers can run it again when that flag changes.
        updatePremiumLogo()
        // At start the filter icon follows only the user's stored filter flag. Later type 0
        // broadcasts choose the flag by currentTab.
        if (userData.user.isFilterApplied) {
            requireView().findViewById<ImageView>(ViewIds.ivFilter).setImageResource(R.drawable.ic_filter_active)
        } else {
            requireView().findViewById<ImageView>(ViewIds.ivFilter).setImageResource(R.drawable.ic_filter_white)
        }

        // Same tint rule as the fallback branch of searchToggleReceiver: the secondary colour
        // while a search is active, the primary text colour otherwise.
        if (ApplicationGlobal.isSearchActive) {
            requireView().findViewById<ImageView>(ViewIds.ivSearch).setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.colorSecondary)
            )
        } else {
            requireView().findViewById<ImageView>(ViewIds.ivSearch).setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.colorPrimaryText)
            )
        }


    }

    /**
     * Returns nothing; the layout comes from getLayoutId.
     */
    override fun getLayoutResId() {

    }

    /**
     * Any menu item only closes the drawer. Returning true marks the item as selected in the
     * NavigationView.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        requireView().findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Matches the row text against localized string resources, so the match holds only when the
     * text comes from the same resources in the current locale. Null or unmatched text does
     * nothing. Web rows open a WebViewDialogFragment whose arguments carry a title and a url. Gift
     * hub and settings place a new fragment in the activity's flMainContainerMain with slide
     * animations. Upgrade and VIP both open SubscriptionActivity.
     */
    override fun onSelect(text: String?) {
        if (text == getString(R.string.st_features)) {
            val dialogFragment = WebViewDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.st_features))
            bundle.putString("url", "https://app.example/features")
            dialogFragment.arguments = bundle
            dialogFragment.show(childFragmentManager, "")
        } else if (text == getString(R.string.st_travel_tips)) {
            val dialogFragment = WebViewDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.st_travel_tips))
            bundle.putString("url", "https://app.example/travelTips")
            dialogFragment.arguments = bundle
            dialogFragment.show(childFragmentManager, "")
        } else if (text == getString(R.string.st_health_advice)) {
            val dialogFragment = WebViewDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.st_health_advice))
            bundle.putString("url", "https://app.example/healthStatus")
            dialogFragment.arguments = bundle
            dialogFragment.show(childFragmentManager, "")
        } else if (text == getString(R.string.st_covid)) {
            val dialogFragment = WebViewDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.st_covid))
            bundle.putString("url", "https://app.example/covid")
            dialogFragment.arguments = bundle
            dialogFragment.show(childFragmentManager, "")
        } else if (text == getString(R.string.st_safety_zone)) {
            val dialogFragment = WebViewDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.st_safety_zone))
            bundle.putString("url", "https://app.example/safetyZone")
            dialogFragment.arguments = bundle
            dialogFragment.show(childFragmentManager, "")
        } else if (text == getString(R.string.st_privacy_policy)) {
            val dialogFragment = WebViewDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.st_privacy_policy))
            bundle.putString("url", "https://app.example/privatePolicy")
            dialogFragment.arguments = bundle
            dialogFragment.show(childFragmentManager, "")
        } else if (text == getString(R.string.st_about_us)) {
            val dialogFragment = WebViewDialogFragment()
            val bundle = Bundle()
            // The dialog title comes from R.string.about_us, not from st_about_us, which is the
            // string the row text is matched against.
            bundle.putString("title", getString(R.string.about_us))
            bundle.putString("url", "https://app.example/aboutUs")
            dialogFragment.arguments = bundle
            dialogFragment.show(childFragmentManager, "")
        } else if (text == getString(R.string.st_gift_hub)) {
            // The fragment is shown in the activity's main container, not in this fragment's child
            // container, so it covers the whole navigation screen; the drawer is then closed
            // behind it.
            ActivityHelpers.showFragment(activity as BaseAppCompactActivity, null, R.id.flMainContainerMain, GiftHubFragment(), R.animator.slide_right_in, R.animator.slide_right_out, false, 1897)
            requireView().findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
        } else if (text == getString(R.string.st_setting)) {
            ActivityHelpers.showFragment(activity as BaseAppCompactActivity, null, R.id.flMainContainerMain, SettingsFragment(),
                R.animator.slide_right_in, R.animator.slide_right_out, false, 1897
            )

        } else if (text == getString(R.string.st_upgrade) || text == getString(R.string.st_vip_member)) {
            startActivity(Intent(requireContext(), SubscriptionActivity::class.java))

        }
    }

    /**
     * Tab values as the handlers use them: 0 uses the user-data filter and FilterDialogFragment. 1
     * uses stories (refreshClips), 2 live (refreshFeedTab) and 3 event (refreshSocialTabs), and 3
     * also searches inline. 4 uses refreshMainTab for the star. 5 uses the favourite filter and
     * inline search. Other values fall to the else branches.
     */
    var currentTab: Int = 0
    /**
     * Counts search taps by non-premium users on tabs other than 3 and 5; it wraps back to 0 on
     * the third.
     */
    private var searchClickCount: Int = 0
    /**
     * Handles "sendBroadCast" by its int extra "type". A missing extra reads as 0. 1 collapses an
     * open inline search back to the star and search icons. 0 redraws the filter icon from the
     * flag that matches currentTab. Any other value, or a null intent, redraws the search tint.
     */
    private val searchToggleReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            // The receivers go with the view, so requireView() finds it; an exception here is only
            // printed.
            try {
                if (intent != null && intent.getIntExtra("type", 0) == 1) {
                    if (requireView().findViewById<EditText>(ViewIds.etSearch).visibility == View.VISIBLE) {
                        requireView().findViewById<EditText>(ViewIds.etSearch).visibility = View.GONE
                        requireView().findViewById<ImageView>(ViewIds.ivResetSearch).visibility = View.GONE
                        requireView().findViewById<ImageView>(ViewIds.ivFavourites).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(ViewIds.ivSearch).visibility = View.VISIBLE
                    }
                } else if (intent != null && intent.getIntExtra("type", 0) == 0) {

                    // Tab 4 and unlisted values leave the filter icon as it is.
                    when (currentTab) {
                        0 -> {
                            val favouriteItem = preferences.getUserData()
                            if (favouriteItem!!.user.isFilterApplied) {
                                requireView().findViewById<ImageView>(ViewIds.ivFilter).setImageResource(R.drawable.ic_filter_active)
                            } else {
                                requireView().findViewById<ImageView>(ViewIds.ivFilter)
                                    .setImageResource(R.drawable.ic_filter_white)
                            }
                        }
                        1 -> {
                            if (ApplicationGlobal.storiesFilter.isApplied) {
                                requireView().findViewById<ImageView>(ViewIds.ivFilter)
                                    .setImageResource(R.drawable.ic_filter_active)
                            } else {
                                requireView().findViewById<ImageView>(ViewIds.ivFilter)
                                    .setImageResource(R.drawable.ic_filter_white)
                            }
                        }
                        2 -> {
                            if (ApplicationGlobal.liveFilter.isApplied) {
                                requireView().findViewById<ImageView>(ViewIds.ivFilter)
                                    .setImageResource(R.drawable.ic_filter_active)
                            } else {
                                requireView().findViewById<ImageView>(ViewIds.ivFilter)
                                    .setImageResource(R.drawable.ic_filter_white)
                            }
                        }
                        3 -> {
                            if (ApplicationGlobal.eventFilter.isApplied) {
                                requireView().findViewById<ImageView>(ViewIds.ivFilter)
                                    .setImageResource(R.drawable.ic_filter_active)
                            } else {
                                requireView().findViewById<ImageView>(ViewIds.ivFilter)
                                    .setImageResource(R.drawable.ic_filter_white)
                            }
                        }
                        5 -> {
                            if (ApplicationGlobal.favouriteFilter.isApplied) {
                                requireView().findViewById<ImageView>(ViewIds.ivFilter)
                                    .setImageResource(R.drawable.ic_filter_active)
                            } else {
                                requireView().findViewById<ImageView>(ViewIds.ivFilter)
                                    .setImageResource(R.drawable.ic_filter_white)
                            }
                        }
                    }
                } else {
                    if (ApplicationGlobal.isSearchActive) {
                        requireView().findViewById<ImageView>(ViewIds.ivSearch).setColorFilter(
                            ContextCompat.getColor(requireContext(), R.color.colorSecondary)
                        )
                    } else {
                        requireView().findViewById<ImageView>(ViewIds.ivSearch).setColorFilter(
                            ContextCompat.getColor(requireContext(), R.color.colorPrimaryText)
                        )

                    }
                }
            } catch (e: Exception) {
                println(e)
            }
        }

    }

    /**
     * Handles "INTENT_NAVIGATION". A "profileImage" string extra reloads both avatars; a broadcast
     * without it is ignored.
     */
    private val navigationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            try {
                val deepLink = intent?.getStringExtra("profileImage")
                if (deepLink != null) {
                    loadProfileImage(deepLink)
                }
            } catch (e: Exception) {
                println(e)
            }
        }

    }

    /**
     * Handles "notificationTab": an extra equal to 1 hides the star. A missing extra, any other
     * value or a null intent shows it again.
     */
    private val notificationTabReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            try {
                if (intent?.getIntExtra("notificationTab", 0) == 1) {
                    requireView().findViewById<ImageView>(ViewIds.ivFavourites).visibility = View.GONE
                } else requireView().findViewById<ImageView>(ViewIds.ivFavourites).visibility = View.VISIBLE

            } catch (e: Exception) {
                println(e)
            }
        }
    }

    /**
     * The timestamp lives in d.a_4 rather than in this instance, so the guard spans every fragment
     * that uses it. Ignored taps do not move it: with a tap accepted at 1000 ms, taps at 1300 ms
     * are dropped and a tap at 1600 ms is accepted.
     */
    override fun onClick(view: View?) {
        // Ignore clicks that follow the previous one within 500 ms
        val now: Long = SystemClock.elapsedRealtime()
        if (now - androidx.camera.core.impl.utils.d.a_4 < 500) return
        androidx.camera.core.impl.utils.d.a_4 = now

        when (view?.id) {
            R.id.tvLanguage -> {
                // Tapping tvLanguage opens SettingActivity rather than a language picker.
                startActivity(Intent(requireContext(), SettingActivity::class.java))
                requireView().findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
            }
            R.id.tvView -> {
                ActivityHelpers.showFragment(
                    activity as BaseAppCompactActivity, null, R.id.flMainContainerMain,
                    MyProfileFragment(), R.animator.slide_right_in, R.animator.slide_right_out, false, 1897
                )
                requireView().findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
            }
            R.id.ivFavourites -> {

                // Each tab keeps its own on/off flag in the companion. Turning it on shows the
                // filled ic_vector_star and passes true to that tab's dashboard refresh; turning
                // it off shows ic_star and passes false. Each branch casts the fragment in
                // flNavContainer, so it must be a DashBoardFragment with its view created.
                when (currentTab) {
                    1 -> {
                        if (favouriteOne) {
                            favouriteOne = false
                            requireView().findViewById<ImageView>(ViewIds.ivFavourites).setImageResource(R.drawable.ic_star)
                            val dashBoardFragment =
                                childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment
                            dashBoardFragment.refreshClips(favouriteOne)

                        } else {
                            favouriteOne = true
                            requireView().findViewById<ImageView>(ViewIds.ivFavourites).setImageResource(R.drawable.ic_vector_star)
                            val dashBoardFragment =
                                childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment
                            dashBoardFragment.refreshClips(favouriteOne)

                        }

                    }
                    2 -> {
                        if (favouriteTwo) {
                            favouriteTwo = false
                            requireView().findViewById<ImageView>(ViewIds.ivFavourites).setImageResource(R.drawable.ic_star)
                            val dashBoardFragment =
                                childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment
                            dashBoardFragment.refreshFeedTab(favouriteTwo)
                        } else {
                            favouriteTwo = true
                            requireView().findViewById<ImageView>(ViewIds.ivFavourites).setImageResource(R.drawable.ic_vector_star)
                            val dashBoardFragment =
                                childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment
                            dashBoardFragment.refreshFeedTab(favouriteTwo)
                        }
                    }
                    3 -> {
                        if (favouriteThree) {
                            favouriteThree = false
                            requireView().findViewById<ImageView>(ViewIds.ivFavourites).setImageResource(R.drawable.ic_star)
                            val dashBoardFragment =
                                childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment
                            dashBoardFragment.refreshSocialTabs(favouriteThree)
                        } else {
                            favouriteThree = true
                            requireView().findViewById<ImageView>(ViewIds.ivFavourites).setImageResource(R.drawable.ic_vector_star)
                            val dashBoardFragment =
                                childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment
                            dashBoardFragment.refreshSocialTabs(favouriteThree)
                        }
                    }

                    4 -> {
                        if (favouriteHome) {
                            favouriteHome = false
                            requireView().findViewById<ImageView>(ViewIds.ivFavourites).setImageResource(R.drawable.ic_star)
                            val dashBoardFragment =
                                childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment
                            dashBoardFragment.refreshMainTab(favouriteHome)
                        } else {
                            favouriteHome = true
                            requireView().findViewById<ImageView>(ViewIds.ivFavourites).setImageResource(R.drawable.ic_vector_star)
                            val dashBoardFragment =
                                childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment
                            dashBoardFragment.refreshMainTab(favouriteHome)
                        }
                    }
                    else -> {
                        if (favouriteFour) {
                            favouriteFour = false
                            requireView().findViewById<ImageView>(ViewIds.ivFavourites).setImageResource(R.drawable.ic_star)
                            val dashBoardFragment =
                                childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment
                            dashBoardFragment.requireView().findViewById<NonSwipeableViewPager>(ViewIds.viewPagerHome).setCurrentItem(0)
                        } else {
                            favouriteFour = true
                            requireView().findViewById<ImageView>(ViewIds.ivFavourites).setImageResource(R.drawable.ic_vector_star)
                            val dashBoardFragment =
                                childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment
                            dashBoardFragment.requireView().findViewById<NonSwipeableViewPager>(ViewIds.viewPagerHome).setCurrentItem(5)
                        }
                    }
                }
            }
            // Returns the dashboard pager to page 0, the same page the star's else branch uses
            // when turned off.
            R.id.ivBack -> {
                val dashBoardFragment =
                    childFragmentManager.findFragmentById(R.id.flNavContainer) as DashBoardFragment
                dashBoardFragment.requireView().findViewById<NonSwipeableViewPager>(ViewIds.viewPagerHome).setCurrentItem(0)
            }
            R.id.ivSearch -> {
                // Tabs 3 and 5 search inline: the field replaces the title, premium label, star
                // and search icon, the reset icon appears, and the field takes focus.
                // ivResetSearch undoes this.
                if (currentTab == 3 || currentTab == 5) {
                    requireView().findViewById<EditText>(ViewIds.etSearch).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(ViewIds.ivSearch).visibility = View.GONE
                    requireView().findViewById<TextView>(ViewIds.tvTitle).visibility = View.GONE
                    requireView().findViewById<TextView>(ViewIds.tvPremium).visibility = View.GONE
                    requireView().findViewById<ImageView>(ViewIds.ivFavourites).visibility = View.GONE
                    requireView().findViewById<ImageView>(ViewIds.ivResetSearch).visibility = View.VISIBLE
                    requireView().findViewById<EditText>(ViewIds.etSearch).isFocusable = true
                    requireView().findViewById<EditText>(ViewIds.etSearch).requestFocus()

                } else {
                    // Example for a non-premium user: taps one and two only increment the counter.
                    // Tap three calls t.m with "intentDashboard", "broadCastType", 0 and the local
                    // broadcast manager, then resets the counter. SearchFragment still opens on
                    // every tap.
                    if (!ApplicationGlobal.isPremium) {
                        searchClickCount++
                        if (searchClickCount == 3) {
                            searchClickCount = 0
                            androidx.camera.camera2.internal.t.m("intentDashboard", "broadCastType", 0, LocalBroadcastManager.getInstance(
                                    requireContext()))
                        }
                    }
                    ActivityHelpers.showFragment(
                        activity as BaseAppCompactActivity, null, R.id.flMainContainerMain,
                        SearchFragment(), R.animator.slide_right_in, R.animator.slide_right_out, false, 1897
                    )

                }
            }
            R.id.sdvNavigationImage -> {
                // The profile image is the only way to open the drawer, since swipes are locked in
                // initViews.
                if (!requireView().findViewById<DrawerLayout>(ViewIds.drawerLayout).isDrawerOpen(GravityCompat.START)) {
                    requireView().findViewById<DrawerLayout>(ViewIds.drawerLayout).open()
                } else {
                    requireView().findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.END)
                }
            }
            R.id.ivFilter -> {
                // A second guard alongside the timestamp check: firstClick is cleared before a
                // dialog or activity opens and set again 500 ms later. This keeps the same filter
                // screen from opening twice.
                if (firstClick) {
                    firstClick = false
                    when (currentTab) {
                        0 -> {
                            FilterDialogFragment()
                                .show(childFragmentManager, "")
                        }
                        // On tabs 1, 2, 3 and 5 the filter dialogs are premium only; other users
                        // are sent to SubscriptionActivity instead.
                        1 -> {
                            if (ApplicationGlobal.isPremium) {
                                StoriesFilterDialogFragment().show(childFragmentManager, "")
                            } else {
                                startActivity(
                                    Intent(
                                        requireContext(),
                                        SubscriptionActivity::class.java
                                    )
                                )
                            }
                        }
                        2 -> {
                            if (ApplicationGlobal.isPremium) {
                                LiveFilterDialogFragment().show(childFragmentManager, "")
                            } else {
                                startActivity(
                                    Intent(
                                        requireContext(),
                                        SubscriptionActivity::class.java
                                    )
                                )
                            }
                        }
                        3 -> {
                            if (ApplicationGlobal.isPremium) {
                                EventFilterDialogFragment().show(childFragmentManager, "")
                            } else {
                                startActivity(
                                    Intent(
                                        requireContext(),
                                        SubscriptionActivity::class.java
                                    )
                                )
                            }
                        }
                        5 -> {
                            if (ApplicationGlobal.isPremium) {
                                FavouriteFilterDialog().show(childFragmentManager, "")
                            } else {
                                startActivity(
                                    Intent(
                                        requireContext(),
                                        SubscriptionActivity::class.java
                                    )
                                )
                            }
                        }
                        else -> {
                            FilterDialogFragment().show(childFragmentManager, "")
                        }
                    }
                    // onClick runs on the main thread, whose looper exists, so the handler resets
                    // the flag on that thread.
                    Handler(Looper.myLooper()!!).postDelayed({
                        firstClick = true
                    }, 500)
                }
            }
            R.id.ivResetSearch -> {
                // Clearing the text while the field is still visible lets the text watcher see the
                // empty query before the toolbar returns to its normal icons.
                requireView().findViewById<EditText>(ViewIds.etSearch).setText("")
                requireView().findViewById<ImageView>(ViewIds.ivSearch).visibility = View.VISIBLE
                requireView().findViewById<EditText>(ViewIds.etSearch).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.ivResetSearch).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.ivFavourites).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tvTitle).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tvPremium).visibility = View.GONE

            }
        }
    }

    /**
     * Added in initViews alongside the toggle. Every callback is empty, so drawer events change
     * nothing here.
     */
    class DrawerListener : DrawerLayout.DrawerListener {
        override fun onDrawerStateChanged(newState: Int) {}
        override fun onDrawerOpened(drawerView: View) {

        }

        override fun onDrawerClosed(drawerView: View) {

        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        }
    }

    /**
     * Kept for the whole process and shared by every instance, so star states last after the
     * fragment is recreated. False means the empty ic_star.
     */
    companion object {
        var favouriteOne = false
        var favouriteTwo = false
        var favouriteThree = false
        var favouriteHome = false
        var favouriteFour = false
    }

    /**
     * True when the filter icon may open a screen. onClick clears it and a delayed post sets it
     * again.
     */
    var firstClick = true


    /**
     * Unregisters the three receivers registered in initViews before the view goes away, so their
     * requireView calls do not run on a destroyed view. requireContext is still valid at this
     * point.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(navigationReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(searchToggleReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(notificationTabReceiver)
        super.onDestroyView()
    }

    /**
     * Converts dp sizes to pixels using the screen density, and toInt truncates. Example at
     * density 2.0: premium gives 96 x 28 px with tvPremium shown; otherwise 172 x 52 px with
     * tvPremium hidden.
     */
    fun updatePremiumLogo() {
        val params = requireView().findViewById<ImageView>(ViewIds.ivBalma).layoutParams
        val scale = resources.displayMetrics.density
        if (ApplicationGlobal.isPremium) {
            requireView().findViewById<TextView>(ViewIds.tvPremium).visibility = View.VISIBLE
            val newWidth = (48 * scale).toInt()
            params.width = newWidth
            val newHeight = (14 * scale).toInt()
            params.height = newHeight
            requireView().findViewById<ImageView>(ViewIds.ivBalma).layoutParams = params
        } else {
            requireView().findViewById<TextView>(ViewIds.tvPremium).visibility = View.GONE

            val newWidth = (86 * scale).toInt()
            params.width = newWidth
            val newHeight = (26 * scale).toInt()
            params.height = newHeight
            requireView().findViewById<ImageView>(ViewIds.ivBalma).layoutParams = params

        }
    }
    /**
     * A null image becomes an empty string before GeneralFunctions.getUserPhotoUrl. Both avatars
     * get the same URI. Any exception, such as requireView failing when the view is gone, is
     * printed and the avatars are left unchanged.
     */
    fun loadProfileImage(profileImage: String?) {
        try {
            requireView().findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                .setImageURI(GeneralFunctions.getUserPhotoUrl(profileImage ?: ""))
            requireView().findViewById<SimpleDraweeView>(ViewIds.sdvNavigationImage)
                .setImageURI(GeneralFunctions.getUserPhotoUrl(profileImage ?: ""))
        } catch (e: java.lang.Exception) {
            print(e)
        }
    }

}
