package com.app.pukka.views.fragments

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull to refresh of the home feed: owner must be the HomeFragment, or the cast throws
 * ClassCastException.
 */
class OwnerCallback(private val owner: Any) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        owner as HomeFragment
        // The page is reset before both loads, which receive it as the string "0".
        owner.nearbyPage = 0
        val viewModel = owner.getHomeViewModel()
        viewModel.loadStories(
            owner.nearbyPage.toString(),
            false,
            HomeFragment.latitude,
            HomeFragment.longitude
        )
        viewModel.fetchNearbyUsers(
            HomeFragment.latitude.toString(),
            HomeFragment.longitude.toString(),
            owner.nearbyPage.toString(),
            false
        )
    }

}
