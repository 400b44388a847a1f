/*
 * Lists the users who viewed the current profile, loading pages through
 * UserListViewModel.loadViews. Refresh resets to INITIAL_PAGE, and load-more advances currentPage
 * before requesting. While the fragment is resumed, an "intentViewed" local broadcast reloads the
 * current page, but only when MessageFragment.sBadgeCount is 3. Tapping an entry opens that
 * viewer's profile. For non-premium users every third tap also sends a dashboard broadcast.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Viewed
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.UserListViewModel
import com.app.pukka.viewmodels.UserViewModel
import com.app.pukka.views.Stories.StoryObserver
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.ViewedAdapter
import com.app.pukka.views.dialgofragments.CallbackObserver
import kotlinx.android.synthetic.main.fragment_viewed_me.*

class ViewedMeFragment : BaseListFragment(), View.OnClickListener, ViewedAdapter.ViewedListener{

    companion object {
        const val INITIAL_PAGE = 0
    }
    val viewedViewModel: UserListViewModel by lazy {
        ViewModelProvider(this).get(UserListViewModel::class.java)
    }

    private val secondViewModel : UserViewModel by lazy{
        ViewModelProvider(this).get(UserViewModel::class.java)
    }

    var currentPage= INITIAL_PAGE

    var viewedCount = 0

    // The adapter is held as a Lazy, so createAdapter hands back the same ViewedAdapter instance
    // on every call.
    val adapter = lazy { ViewedAdapter(this) }

    private val refreshReceiver=object: BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return

            // A broadcast is ignored for every other badge count.
            if (MessageFragment.sBadgeCount == 3) {
                viewedViewModel.loadViews(currentPage, false)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_viewed_me

    override fun getViewModel() = viewedViewModel

    // This override attaches the LiveData observers, not a layout id, and both are tied to this
    // fragment's lifecycle.
    override fun getLayoutResId() {
        viewedViewModel.viewedList.observe(this, StoryObserver(8, this))
        viewedViewModel.unusedStatus.observe(this, CallbackObserver(9,this))
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return adapter.value
    }

    override fun onLoadMore() {
        // The pre-increment means the first load-more after a refresh asks for page 1.
        viewedViewModel.loadViews(++currentPage, false)
    }

    override fun prepareData() {}

    override fun refreshData() {
        currentPage = INITIAL_PAGE
        viewedViewModel.loadViews(currentPage, true)
    }

    override fun onClick(view: View?) {
        when(view?.id){}
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupViews() {
        toolbar.visibility= View.GONE
        val swipeHandler=SwipeToDeleteCallback2(this, requireContext())
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the register in onResume, so the receiver only gets broadcasts while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
    }

    override fun onResume() {
        super.onResume()

        if(isAdded) {
            // This reloads currentPage, which after paging is the last page loaded and not
            // INITIAL_PAGE.
            viewedViewModel.loadViews(currentPage, false)
        }

        val refreshFilter = IntentFilter("intentViewed")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, refreshFilter)
    }

    override fun onViewedClick(viewed: Viewed) {
        if(!ApplicationGlobal.isPremium) {
            // The count lives on this instance, so the third tap sends broadcastType 0 and resets
            // it to 0, and premium users never advance it.
            viewedCount++
            if (viewedCount == 3) {
                viewedCount = 0
                val intent = Intent("intentDashboard")
                intent.putExtra("broadCastType", 0)
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
            }
        }
        // The host context must be a BaseAppCompactActivity, because the cast throws a
        // ClassCastException otherwise.
        ActivityHelpers.showFragment(
                requireContext() as BaseAppCompactActivity,
                null,R.id.flMainContainerMain,
                UserProfileFragment.Factory.newInstance(1, viewed.viewBy._id,"view"),
                R.animator.slide_right_in,
                R.animator.slide_right_out,
                false,
                1897)
    }

}
