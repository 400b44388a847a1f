/*
 * Applies an observed value to one of several screens: it replaces a dialog's favourites list,
 * reloads a gift pager and its page indicator, refills a favourites adapter and toggles its
 * empty-state tagline, sets a pull-to-refresh spinner, or routes onward after OTP verification.
 * Both target and data are cast to the types the chosen case expects, so pairing a caseIndex with
 * the wrong target or data type throws ClassCastException on the first update. Data is a list for
 * cases 0 to 2 and a Boolean for case 3, and case 4 does not use it. Any caseIndex outside 0 to 4
 * makes onChanged do nothing.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.adapters.GiftCategoryAdapter
import com.app.pukka.views.adapters.UsersAdapter
import com.app.pukka.views.fragments.FavouriteFragment
import com.app.pukka.views.fragments.HomeFragment
import com.app.pukka.views.fragments.OtpVerificationFragment
import com.app.pukka.views.fragments.UploadPhotoFragment

// Observer shared by several screens; caseIndex selects which handler runs for the target.
class HomeUsersObserver(
    val caseIndex: Int,
    val target: Any,
) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(data: Any?) {
        // caseIndex is fixed at construction; values 0 to 4 each have a handler.
        when (caseIndex) {
            0 -> {
                val fragment = target as CreateGroupDialogFragment
                // Casting to List<Nothing> skips any element check, and because List is covariant
                // a List<Nothing> fits addAll for any element type, so a wrong element type only
                // shows up where an item is later used.
                val list = data as List<Nothing>
                val usersList = fragment.favourites
                // Clearing and refilling keeps the same list object that the fragment holds, so
                // anything already referencing it sees the new contents.
                usersList.clear()
                usersList.addAll(list)
            }
            1 -> {
                val fragment = target as GiftDialogFragment
                val list = data as List<Nothing>
                val adapter = fragment.giftAdapter
                val items = adapter.items
                items.clear()
                items.addAll(list)
                adapter.notifyDataSetChanged()
                // The item count drives both the scroll listener and the indicator grid's span
                // count. The span count is kept at 1 or more, since GridLayoutManager rejects 0.
                val size = list.size
                val snapHelper: SnapHelper = androidx.recyclerview.widget.PagerSnapHelper()
                val rvListing = ViewIds.rvListing
                // A list read again (after a top-up) drops the snap of the first one before it takes the new one.
                (fragment.findCachedViewById(rvListing) as RecyclerView).onFlingListener = null
                (fragment.findCachedViewById(rvListing) as RecyclerView).clearOnScrollListeners()
                // attachToRecyclerView throws IllegalStateException when the RecyclerView already
                // has an OnFlingListener, which is why the listener is set to null above first.
                snapHelper.attachToRecyclerView(fragment.findCachedViewById(rvListing) as RecyclerView)
                // The same manager instance goes to both the RecyclerView and the scroll listener,
                // so the listener reads positions from the layout that is actually in use.
                val manager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                (fragment.findCachedViewById(rvListing) as RecyclerView).layoutManager = manager
                (fragment.findCachedViewById(rvListing) as RecyclerView)
                    .addOnScrollListener(IndicatorScrollListener(manager, fragment, size))
                val indicator = ViewIds.indicator
                (fragment.findCachedViewById(indicator) as RecyclerView).adapter = fragment.historyAdapter
                (fragment.findCachedViewById(indicator) as RecyclerView).layoutManager =
                    GridLayoutManager(fragment.requireContext(), size.coerceAtLeast(1))
                fragment.historyAdapter.updateSelection(0, size)
            }
            2 -> {
                val fragment = target as FavouriteFragment
                val list = data as List<Nothing>
                val adapter = fragment.adapter
                val items = adapter.users
                items.clear()
                items.addAll(list)
                adapter.notifyDataSetChanged()
                // For example, an empty list shows the tagline and a list of three users hides it.
                if (list.isEmpty()) {
                    (fragment.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.VISIBLE
                } else {
                    (fragment.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.GONE
                }
            }
            3 -> {
                val fragment = target as HomeFragment
                val layout = fragment.findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout
                // A null data value fails this cast and throws instead of stopping the spinner.
                layout.isRefreshing = data as Boolean
            }
            4 -> {
                val fragment = target as OtpVerificationFragment
                // Throws NullPointerException when no user data is stored, and the same read is
                // repeated below before saving.
                val userData = fragment.preferences.getUserData()!!
                if (userData.user.isProfileUpdated) {
                    val preferences = fragment.preferences
                    val latestUserData = fragment.preferences.getUserData()!!
                    preferences.saveUserData(true, latestUserData)
                    // The hosting activity is finished right after HomeActivity is started, so
                    // going back does not return to this screen.
                    val intent = Intent(fragment.requireContext(), HomeActivity::class.java)
                    intent.putExtra("FROM", 1)
                    fragment.startActivity(intent)
                    val context = fragment.requireContext()
                    (context as BaseAppCompactActivity).finish()
                } else {
                    val context = fragment.requireContext()
                    // Otherwise the upload-photo screen replaces the content of
                    // flMainContainerMain with slide-right animations.
                    ActivityHelpers.showFragment(
                        context as BaseAppCompactActivity, null,
                        R.id.flMainContainerMain, UploadPhotoFragment(), R.animator.slide_right_in,
                        R.animator.slide_right_out, false, 1897
                    )
                }
            }
        }
    }

}
