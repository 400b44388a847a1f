/*
 * Shows events in a two-column staggered grid and keeps the list in step with the rest of the app.
 * Every list load goes through eventViewModel.fetchEvents, whose skip argument is pageNumber as a
 * string. Each path that starts over sets pageNumber to 0 first, while onLoadMore raises it by
 * one. The filter state (distance, startDate, endDate, isFiltered, searchQuery) lives in fields
 * and is reused by later fetches. Three local broadcast receivers, registered in onCreate and
 * removed in onDestroy, reload the list, patch one item's interest flag, or open an event's detail
 * screen.
 */
package com.app.pukka.views.fragments

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.app.pukka.R
import com.app.pukka.repository.models.Event
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.showFragment
import com.app.pukka.views.adapters.EventListAdapter
import com.app.pukka.views.dialgofragments.DispatchingObserver
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.EventViewModel
import kotlinx.android.synthetic.main.fragment_event_list.*

class EventListFragment : BaseListFragment(),
    EventListAdapter.EventsListener,
    View.OnClickListener
{

    companion object {
        private const val DEFAULT_PAGE = 0
    }

    // Page index sent as skip. 0 is the first page, and onLoadMore moves it to 1, 2 and so on.
    var pageNumber = 0
    var isFiltered = false
    private val eventViewModel by lazy {
        ViewModelProvider(this).get(EventViewModel::class.java)
    }
    // Kept as a Lazy rather than a delegated property, so callers go through eventAdapter.value.
    // The adapter is built on first use with this fragment as its listener.
    val eventAdapter = lazy {
        EventListAdapter(this)
    }
    // The string "0". Every fetch here passes it as minDistance, so only the upper bound,
    // distance, changes with the filter.
    private val initialPage = 0.toString()
    // Upper distance bound, "100" until the filter broadcast sets another value.
    private var distance = "100"
    private var startDate = ""
    private var endDate = ""
    var searchQuery = ""
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            // A missing eventType counts as 1. A null intent matches neither branch, so nothing
            // happens.
            when (intent?.getIntExtra("eventType", 1)) {
                // Type 1 reloads from the first page with the current filters, but without the
                // search query or the reload flag.
                1 -> {
                    pageNumber = 0
                    eventViewModel.fetchEvents(
                        isFav = isFiltered,
                        minDistance = initialPage,
                        maxDistance = distance,
                        startDate = startDate,
                        endDate = endDate,
                        skip = pageNumber.toString()
                    )
                }

                // Type 0 updates one card in place instead of refetching: the item with a matching
                // _id gets its interest flag, and only that position is redrawn.
                0 -> {
                    val eventID = intent?.getStringExtra("eventID") ?: ""
                    val isInterested = intent?.getStringExtra("eventIsInterested")
                    val item =
                        eventAdapter.value.events.firstOrNull { it._id == eventID }

                    // The extra is a numeric string: "1" gives true, while "0" or a missing extra
                    // gives false.
                    item?.isInterested = (isInterested?.toInt() ?: 0) != 0

                    eventAdapter.value.notifyItemChanged(
                        eventAdapter.value.events.indexOfFirst { it._id == eventID }
                    )
                }
            }
        }
    }

    // Takes the new date range and distance from the broadcast and refetches the first page as a
    // reload, with the current isFiltered flag.
    private val filterReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            startDate = intent?.getStringExtra("startDate").toString()
            endDate = intent?.getStringExtra("endDate").toString()
            distance = intent?.getStringExtra("distance").toString()
            pageNumber = 0
            eventViewModel.fetchEvents(
                isFav = isFiltered,
                minDistance = initialPage,
                maxDistance = distance,
                isReload = true,
                startDate = startDate,
                endDate = endDate,
                skip = pageNumber.toString()
            )
        }
    }

    // Opens the detail screen for the broadcast eventId. A blank or missing id does nothing, and
    // any exception is printed instead of thrown.
    private val detailReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            try {
                val eventId = intent?.getStringExtra("eventId").orEmpty()
                if (eventId.isNotBlank()) {
                    (requireContext() as BaseAppCompactActivity).showFragment(
                        containerId = R.id.flMainContainerMain,
                        fragment = EventDetailFragment.newInstance(eventId, arrayListOf()),
                        enterAnimation = R.anim.anim_bounce_up,
                        exitAnimation = R.animator.slide_right_out
                    )
                }
            } catch (e: Exception) {
                println(e)
            }
        }
    }

    override fun onLoadMore() {
        // The footer and the end of the list both ask; one request is made per page, and none
        // after the last page.
        if (eventAdapter.value.loading) return
        // Set before the request, so a second call arriving while this page loads returns early at
        // the check above.
        eventAdapter.value.loading = true
        // Example: after the first page (skip "0"), the first call here asks for skip "1".
        pageNumber++
        eventViewModel.fetchEvents(
            isFiltered,
            initialPage,
            distance,
            false,
            startDate,
            endDate,
            pageNumber.toString(),
            searchQuery
        )
    }

    @SuppressLint("ResourceType")
    override fun onEventClicked(event: Event) {
        (requireContext() as BaseAppCompactActivity).showFragment(
            containerId = R.id.flMainContainerMain,
            fragment = EventDetailFragment.newInstance(event._id, event.images!!),
            enterAnimation = R.animator.slide_right_in,
            exitAnimation = R.animator.slide_right_out
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The three receivers live with the fragment, not its view: they hear broadcasts while a
        // screen opened over the list has replaced its view, and once each.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                refreshReceiver,
                IntentFilter("eventRefresh")
            )
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                filterReceiver,
                IntentFilter("eventFilter")
            )
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                detailReceiver,
                IntentFilter("intentEventDetail")
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        listOf(refreshReceiver, filterReceiver, detailReceiver)
            .forEach { LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it) }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnAddEvent -> {
                // A new event, so eventId is empty and DEFAULT_PAGE goes in as "from".
                val fragment = CreateEventFragment()
                fragment.arguments =
                    bundleOf("from" to DEFAULT_PAGE, "eventId" to "")
                (requireContext() as BaseAppCompactActivity).showFragment(
                    containerId = R.id.flMainContainerMain,
                    fragment = fragment,
                    enterAnimation = R.animator.slide_right_in,
                    exitAnimation = R.animator.slide_right_out
                )
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        // Returns null here because setupViews installs its own StaggeredGridLayoutManager on
        // recyclerView.
        return null
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return eventAdapter.value
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_event_list
    }

    override fun getViewModel(): BaseViewModel {
        return eventViewModel
    }

    override fun getLayoutResId() {
        // Observes with the fragment as lifecycle owner, so the observer lasts as long as the
        // fragment rather than its view.
        eventViewModel.events.observe(this, DispatchingObserver(3, this))
    }

    override fun prepareData() {}

    // Starts over at the first page as a reload, keeping the current filters and search query.
    override fun refreshData() {
        pageNumber = 0
        eventViewModel.fetchEvents(
            isFiltered,
            initialPage,
            distance,
            true,
            startDate,
            endDate,
            pageNumber.toString(),
            searchQuery
        )
    }

    override fun setupViews() {
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = staggeredGridLayoutManager
        // With GAP_HANDLING_NONE, the layout does not move items between columns to close gaps
        // left by uneven heights.
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        btnAddEvent.setOnClickListener(this)
        val taglineString = this.getString(R.string.st_no_event_tagline)
        var spannableTagline = SpannableString(taglineString)
        var drawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_user_add_story)
        // The icon replaces the "+" in the tagline, sized to the text
        val iconSize = (tvNoDataTagline.textSize * 1).toInt()
        // ImageSpan draws the drawable within these bounds. iconSize is the text size in pixels,
        // so 42 px text gives a 42 by 42 icon.
        drawable?.setBounds(0, 0, iconSize, iconSize)
        // The span covers exactly the one character at the first "+", and ALIGN_CENTER centres the
        // icon on the text line.
        spannableTagline.setSpan(
            ImageSpan(drawable!!, ImageSpan.ALIGN_CENTER),
            taglineString.indexOf("+"),
            taglineString.indexOf("+") + 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvNoDataTagline.text = spannableTagline
        recyclerView.addOnScrollListener(MediaPagerItem(this))
        pageNumber = 0
        // First load when the view is set up: page 0 as a reload, with an empty search query
        // rather than searchQuery.
        eventViewModel.fetchEvents(
            isFiltered,
            initialPage,
            distance,
            true,
            startDate,
            endDate,
            pageNumber.toString(),
            ""
        )
    }
}
