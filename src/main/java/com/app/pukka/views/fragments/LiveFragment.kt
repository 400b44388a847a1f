/*
 * Shows live streams in a two-column grid, fetching them page by page through LiveStreamViewModel
 * with the current page, the favourites flag and the global live filter. refreshData starts again
 * at page 0, and onLoadMore moves to the next page only while the adapter is not already loading.
 * The local broadcasts "liveStream" and "liveStop" both trigger a refresh. The receivers
 * registered in setupViews are unregistered in onDestroyView, so the two calls must stay paired. A
 * selected stream opens directly, or after a rewarded ad when the user is not premium and an ad is
 * loaded.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Stream
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.LiveStreamViewModel
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.activities.UiUpdateObserver
import com.app.pukka.views.adapters.LiveStoriesAdapter
import com.app.pukka.views.dialgofragments.GoLiveWarningDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * The live tab: streams running now (stream/listings, ten a page), filtered by
 * ApplicationGlobal.liveFilter and, from the dashboard star, by favourites. A free user sees a
 * rewarded ad, when one is loaded, before a stream opens.
 */
class LiveFragment : BaseListFragment(), LiveStoriesAdapter.LiveListener, View.OnClickListener {

    private val liveViewModel: LiveStreamViewModel by lazy {
        ViewModelProvider(this)[LiveStreamViewModel::class.java]
    }
    /**
     * Created once and reused, so createAdapter and onLoadMore work on the same adapter and its
     * loading flag.
     */
    val adapterLazy = lazy { LiveStoriesAdapter(this) }
    /**
     * Sent to the server as a string; 0 is the first page.
     */
    var page = 0
    /**
     * Sent with every page request, so a change takes effect on the next load.
     */
    var isFavourite = false
    /**
     * Holds at most one loaded ad; it is cleared when shown or when loading fails.
     */
    private var rewardedAd: RewardedAd? = null

    override fun getLayoutId(): Int = R.layout.fragment_live

    override fun getViewModel(): BaseViewModel = liveViewModel

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(requireContext(), 2)

    override fun createAdapter(): RecyclerView.Adapter<*> = adapterLazy.value

    override fun observeData() {
        liveViewModel.liveData.observe(this, UiUpdateObserver(8, this))
    }

    override fun setupViews() {
        // Each registerReceiver here has a matching unregisterReceiver in onDestroyView, and the
        // two must change together.
        requireView().findViewById<AppCompatButton>(ViewIds.btnStartBroadCast).setOnClickListener(this)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(filterReceiver, IntentFilter("liveStream"))
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(liveStopReceiver, IntentFilter("liveStop"))
        loadRewardedAd()
    }

    override fun prepareData() {
    }

    override fun refreshData() {
        // Resetting to 0 drops any later page, so a filter change reloads the list from the top.
        page = 0
        loadStreams()
    }

    override fun onLoadMore() {
        // The adapter's loading flag stays set while a page is on its way and after the last one.
        if (!adapterLazy.value.loading) {
            adapterLazy.value.loading = true
            // Incremented before the request, so the first load-more after a refresh asks for page
            // "1".
            page++
            loadStreams()
        }
    }

    private fun loadStreams() {
        liveViewModel.loadLiveUsers(page.toString(), isFavourite, ApplicationGlobal.liveFilter.filterData)
    }

    /** Tells the dashboard whether anyone is live, for its blinking live icon. */
    fun broadcastLiveStatus(isLive: Boolean) {
        LocalBroadcastManager.getInstance(requireContext())
            .sendBroadcast(Intent("liveStatus").putExtra("isLive", isLive))
    }

    /** A new rewarded ad is loaded each time the last one is closed (AdEventListener). */
    fun loadRewardedAd() {
        RewardedAd.load(requireContext(), getString(R.string.live_rewarded_ad_unit),
            AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                    ad.fullScreenContentCallback = AdEventListener(this@LiveFragment)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    rewardedAd = null
                }
            })
    }

    override fun onStreamSelected(stream: Stream?) {
        if (stream == null) return
        val ad = rewardedAd
        // A premium user, or a tap while no ad is loaded, goes straight to the stream.
        if (ad != null && !ApplicationGlobal.isPremium) {
            // Cleared before showing so the same ad object is never shown twice.
            rewardedAd = null
            // The lambda is the reward listener, so the stream opens only once the user earns the
            // reward; closing the ad early leaves it unopened.
            ad.show(requireActivity()) { openStream(stream) }
        } else {
            openStream(stream)
        }
    }

    private fun openStream(stream: Stream) {
        val intent = Intent(requireContext(), LiveStreamActivity::class.java)
        intent.putExtra("sessionId", stream.sessionId)
        intent.putExtra("startFrom", 2)
        intent.putExtra("publisherData", stream.publisherId as Parcelable)
        // Sends the number of subscriber ids as text, e.g. three ids give "3"; without that list,
        // stream.count is sent instead.
        intent.putExtra("subscriberCount", stream.subscriberIds?.size?.toString() ?: stream.count)
        intent.putExtra("giftCount", stream.giftCount)
        intent.putExtra("isStreamInviteToJoin", false)
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        // A tap within 500 ms of the last recorded tap time is ignored; the time is stored only
        // for taps that get through.
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) return
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnStartBroadCast -> GoLiveWarningDialog().show(childFragmentManager, "")
        }
    }

    /** A new live filter (LiveFilterDialogFragment, blocking a user) reloads the first page. */
    private val filterReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Skips the refresh when the broadcast arrives while the fragment has no view.
            if (context != null && view != null) refreshData()
        }
    }

    /** A stream that ended leaves the list. */
    private val liveStopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null && view != null) refreshData()
        }
    }

    override fun onDestroyView() {
        // The fragment is still attached during onDestroyView, so requireContext works here.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(filterReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(liveStopReceiver)
        super.onDestroyView()
    }
}
