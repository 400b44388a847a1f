/*
 * Shows a paged list of received likes through the base list fragment's hooks. A page counter
 * drives loading: a refresh resets it to 0 and loads with the true flag, load-more advances it,
 * and resume reloads the current page. While the fragment is resumed, a local broadcast receiver
 * listens for "likesIntent" and reloads the current page. Selecting a like opens that user's
 * profile, and rows support swipe-to-delete.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Like
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserListViewModel
import com.app.pukka.viewmodels.UserViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.LikesAdapter

class LikesFragment : BaseListFragment(),
    View.OnClickListener,
    LikesAdapter.LikesListener {

    /**
     * Shared by refresh, load-more, resume and the receiver, so every reload after load-more
     * targets the last page fetched, not page 0.
     */
    var page = DEFAULT_PAGE

    val likesViewModel by lazy { ViewModelProvider(this)[UserListViewModel::class.java] }
    val userViewModel = lazy { ViewModelProvider(this)[UserViewModel::class.java] }
    /**
     * Wrapped in lazy so createAdapter hands back the same adapter instance on every call.
     */
    val likesAdapter = lazy { LikesAdapter(this) }

    // LikeCount
    private  var likeCount = 0

    companion object {
        const val DEFAULT_PAGE = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_likes
    }

    override fun getViewModel(): BaseViewModel {
        return likesViewModel
    }

    override fun observeData() {
        likesViewModel.likesList.observe(this, androidx.compose.runtime.livedata.a(7, this))
    }

    override fun onLoadMore() {
        // Pre-increment moves the counter before the request, so from 0 the first load-more asks
        // for page 1 and later refreshes or resumes reuse that value.
        likesViewModel.loadLikes(++page, false)
    }

    override fun onClick(view: View?) {
        view?.id.let { viewId ->
            when (viewId) {
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return likesAdapter.value
    }

    override fun prepareData() {
    }

    override fun refreshData() {
        page = DEFAULT_PAGE
        // Refresh is the only caller that passes true; load-more, resume and the receiver all pass
        // false.
        likesViewModel.loadLikes(page, true)
    }

    override fun setupViews() {
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        val context = requireContext()

        val swipeController: ItemTouchHelper.Callback = SwipeToDeleteCallback(this, context)
        val itemTouchHelper = ItemTouchHelper(swipeController)
        // Swipe handling is attached to the list here rather than in the adapter; the callback
        // gets this fragment and the context.
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.recyclerView))
    }

    override fun onLikeSelected(like: Like) {
        // Every third like opened by a non-premium user notifies the dashboard
        if (!ApplicationGlobal.isPremium) {
            likeCount++
            if (likeCount == 3) {
                // Resetting to 0 right after reaching 3 keeps the count cycling 1, 2, 3, so the
                // notice fires on the 3rd, 6th, 9th like opened.
                likeCount = 0
                androidx.camera.camera2.internal.t.m(
                    "intentDashboard",
                    "broadCastType",
                    0,
                    LocalBroadcastManager.getInstance(requireContext())
                )
            }
        }
        // The liked-by user's _id opens their profile with the "like" source tag, whether or not
        // the notice above fired.
        ActivityHelpers.showFragment(
            requireContext() as BaseAppCompactActivity,
            null,
            R.id.flMainContainerMain,
            UserProfileFragment.newInstance(1, like.likedBy._id, "like"),
            R.animator.slide_right_in,
            R.animator.slide_right_out,
            false
        )
    }

    private val likeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.let {
                // The broadcast alone is not enough: a reload happens only while the shared badge
                // count is exactly 2.
                if (MessageFragment.sBadgeCount == 2) {
                    likesViewModel.loadLikes(page, false)
                }
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Unregistering on pause pairs with registering on resume, so the receiver never fires
        // while the fragment is in the background.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(likeReceiver)
    }

    override fun onResume() {
        super.onResume()

        if (isAdded) {
            // Reloads the current page without the refresh flag, so returning to the screen after
            // load-more reloads that later page, not page 0.
            likesViewModel.loadLikes(page, false)
        }

        val inreceiver = LocalBroadcastManager.getInstance(requireContext())
        val incomingfilter = IntentFilter("likesIntent")
        inreceiver.registerReceiver(likeReceiver, incomingfilter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
