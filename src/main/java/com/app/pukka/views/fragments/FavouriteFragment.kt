/*
 * Shows favourite users in a two-column grid, loading them through StoriesViewModel.loadFavourites
 * with the current filterData. Two local broadcasts drive reloads: favouriteRefresh reloads with
 * the existing filter, while favouriteIntent replaces filterData from its extra and then reloads,
 * so later refreshes keep the new filter. Receivers are registered in setupViews and removed in
 * onDestroyView, and getLayoutResId attaches the observer that receives the loaded list. Tapping a
 * user opens that user's profile.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.repository.models.GetFavouriteRequestModel
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.views.adapters.UsersAdapter
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.StoriesViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.showFragment
import com.app.pukka.views.dialgofragments.HomeUsersObserver

class FavouriteFragment : BaseListFragment(), UsersAdapter.UserSelectListener {

    val adapter: UsersAdapter by lazy {
        UsersAdapter(this)
    }

    /**
     * Starts as a default request model and is shared by setupViews, refreshData and both
     * receivers.
     */
    private var filterData = GetFavouriteRequestModel()

    override fun getViewModel(): BaseViewModel? = favouriteViewModel

    private val favouriteViewModel: StoriesViewModel by lazy {
        ViewModelProvider(this).get(StoriesViewModel::class.java)
    }

    val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.let {
                favouriteViewModel.loadFavourites(filterData)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_favourite

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(requireContext(), 2)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return adapter
    }

    /**
     * Replaces, rather than adds to, the content of flMainContainerMain with the selected user's
     * profile, sliding in from the right.
     */
    override fun onUserSelected(usersList: UsersList) {
        (requireContext() as BaseAppCompactActivity).showFragment(
            containerId = R.id.flMainContainerMain,
            fragment = UserProfileFragment.newInstanceWithDefault(usersList._id, 1),
            enterAnimation = R.animator.slide_right_in,
            exitAnimation = R.animator.slide_right_out,
            add = false
        )
    }

    override fun prepareData() {
    }

    override fun refreshData() {
        favouriteViewModel.loadFavourites(filterData)
    }

    private val filterReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.let {
                // The intent must carry a filterData extra, or the non-null assertion throws.
                filterData = intent?.getParcelableExtra<GetFavouriteRequestModel>("filterData")!!
                favouriteViewModel.loadFavourites(filterData)
            }
        }
    }


    override fun setupViews() {
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            refreshReceiver,
            IntentFilter("favouriteRefresh")
        );
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            filterReceiver,
            IntentFilter("favouriteIntent")
        );
        favouriteViewModel.loadFavourites(filterData)
    }



    /**
     * Each receiver registered in setupViews is removed here, before super.onDestroyView runs.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(filterReceiver)
        super.onDestroyView()
    }

    override fun getLayoutResId() {
        // The fragment itself is the lifecycle owner, so observation ends once the fragment is
        // destroyed.
        favouriteViewModel.usersList.observe(this, HomeUsersObserver(2, this))
    }
}
