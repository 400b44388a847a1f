/*
 * Lists the gifts the user has sent, loading them page by page through the gifts view model, with
 * results passed to an update observer with code 7. Paging restarts at START_PAGE on refresh and
 * on a local topUp broadcast, and onLoadMore advances one page at a time, gated by the adapter's
 * loading flag. Tapping a gift opens that user's profile for premium users and the subscription
 * screen for everyone else. Tapping buy more opens the top-up sheet. The topUp receiver is
 * registered in setupViews and unregistered in onDestroyView.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.SendedGift
import com.app.pukka.repository.models.UserData
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GiftsViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.LiveDataUpdateObserver
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.adapters.PukkaRubiesAdapter
import com.app.pukka.views.dialgofragments.TopUpDialogFragment

class WalletFragment : BaseListFragment(), View.OnClickListener, PukkaRubiesAdapter.PukkaRubiesListener {

    /**
     * As with any getOrPut, a stored null counts as absent, so an id whose view was not found is
     * looked up again next time.
     */
    private val walletViews = mutableMapOf<Int, View?>()
    override fun clearViewCache() {
        walletViews.clear()
    }

    override fun getCachedView(viewId: Int): View? {
        return walletViews.getOrPut(viewId) { view?.findViewById(viewId) }
    }

    private val walletViewModel by lazy {
        ViewModelProvider(this).get(GiftsViewModel::class.java)
    }

    /**
     * Held as a Lazy rather than a delegate, so callers read adapter.value, and createAdapter and
     * onLoadMore share the one instance.
     */
    val adapter = lazy {
        PukkaRubiesAdapter(this)
    }

    /**
     * Last page requested; reset to START_PAGE, which is 0, whenever the list starts over.
     */
    var pageIndex = START_PAGE


    override fun getLayoutId(): Int = R.layout.fragment_pukka_rubbins

    override fun getViewModel(): BaseViewModel? = walletViewModel

    override fun observeData() {
        walletViewModel.sendedGiftData.observe(this, LiveDataUpdateObserver(7, this))
    }

    override fun prepareData() {
    }

    override fun refreshData() {
        pageIndex = START_PAGE
        walletViewModel.loadSentGifts(pageIndex, true)
    }

    override fun setupViews() {
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(topUpReceiver, IntentFilter("topUp"))
        (getCachedView(ViewIds.tvBuyMore) as TextView).setOnClickListener(this)
    }


    override fun createAdapter() = adapter.value

    override fun onGiftSelected(like: SendedGift) {
        val userData: UserData? = preferences.getUserData()
        val user = userData?.user
        // Null stored data, a missing user or a non-premium user all lead to the subscription
        // screen instead.
        if (userData != null && user != null && user.isPremium) {
            val baseActivity = requireContext() as BaseAppCompactActivity
            ActivityHelpers.showFragment(
                baseActivity,
                null,
                R.id.flMainContainerMain,
                UserProfileFragment.newInstanceWithDefault(like.userId._id, 1),
                R.animator.slide_right_in,
                R.animator.slide_right_out,
                false,
                1897
            )
        } else {
            startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
        }

    }


    override fun createLayoutManager() = LinearLayoutManager(requireContext())


    override fun onLoadMore() {
        // The footer and the end of the list both ask: one request per page, none after the last.
        if (!adapter.value.loading) return
        // With pageIndex 2 and loading true, this clears loading and requests page 3. A second
        // call before loading is set true again returns at once, so the page is asked for only
        // once.
        adapter.value.loading = false
        pageIndex += 1
        walletViewModel.loadSentGifts(pageIndex, false)
    }

    private val topUpReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                // Starts over from the first page, but passes false where refreshData passes true.
                pageIndex = START_PAGE
                walletViewModel.loadSentGifts(pageIndex, false)
            }
        }

    }

    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) return
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.tvBuyMore -> {
                val bottomSheetFragment = TopUpDialogFragment()
                bottomSheetFragment.show(childFragmentManager, "")
            }
        }
    }


    companion object {
        const val START_PAGE = 0
    }


    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(topUpReceiver)
        super.onDestroyView()
        clearViewCache()
    }
}
