/*
 * Turns each LiveData change into a screen update for one of eight screens. Each instance is built
 * with a kind and a target, and onChanged picks the branch for that kind. That branch casts both
 * the target and the value to the types it expects, then changes views, adapters or navigation.
 * The kind and the target must be paired correctly, because the casts are unchecked and a wrong
 * pair throws on the first change. Kinds 6 and 7 also feed data that other code reads: the adapter
 * paging flags, and the URL list passed to VideoPreLoadingService.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.ParticipantsData
import com.app.pukka.repository.models.Stories
import com.app.pukka.services.servce.VideoPreLoadingService
import com.app.pukka.views.dialgofragments.BaseDialogFragment3
import com.app.pukka.views.dialgofragments.CreateGroupDialogFragment
import com.app.pukka.views.dialgofragments.GiftDialogFragment
import com.app.pukka.views.dialgofragments.StreamRequestsDialog
import com.app.pukka.views.fragments.CreateEventFragment
import com.app.pukka.views.fragments.GiftsHistoryFragment
import com.app.pukka.views.fragments.HomeFragment
import com.bumptech.glide.Glide
import java.text.DecimalFormat

/**
 * kind selects the branch in onChanged, and target is the object that branch casts to. Neither
 * value is validated when the observer is built.
 */
class LiveDataDispatchObserver(
    val kind: Int,
    val target: Any
) :
    Observer<Any?> {
    /**
     * Any kind outside 0 to 7 matches no branch, so the change is ignored.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> LiveStreamActivity.onParticipantsDataChanged(
                target as LiveStreamActivity,
                value as ParticipantsData
            )
            // Only this branch casts to a nullable type, so a null message is passed through to
            // showMessage.
            1 -> (target as BaseDialogFragment3).showMessage(null, value as String?)
            2 -> {
                target as CreateGroupDialogFragment
                // A null value fails this non-null cast and throws.
                val showShimmer = value as Boolean
                if (showShimmer) {
                    (target.findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = true
                } else {
                    (target.findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
                }
            }
            3 -> {
                target as GiftDialogFragment
                value as Int
                (target.findCachedViewById(ViewIds.tvBalance) as TextView).text = DecimalFormat("#,###.##").format(value)
                // coinBalance lives on the companion object, so every GiftDialogFragment sees the
                // balance set here. The text above is formatted with grouping, so 1234567 shows as
                // 1,234,567 in an English locale.
                GiftDialogFragment.coinBalance = value
            }

            4 -> {
                target as StreamRequestsDialog
                value as List<*>
                // An empty list shows the no-data label. The adapter below is still cleared, so
                // requests from an earlier change do not remain.
                if (value.isEmpty()) {
                    (target.findCachedViewById(ViewIds.tvNoData) as TextView).visibility = View.VISIBLE
                } else {
                    (target.findCachedViewById(ViewIds.tvNoData) as TextView).visibility = View.GONE
                }
                target.adapter.value.also { adapter ->
                    adapter.requests.clear()
                    // Casting to Collection<Nothing> lets addAll accept the unchecked list. The
                    // element types are not checked at this point.
                    adapter.requests.addAll(value as Collection<Nothing>)
                    adapter.notifyDataSetChanged()
                }

            }
            5 -> {
                target as CreateEventFragment
                // Tells the event lists to refresh
                androidx.camera.camera2.internal.t.m(
                    "eventRefresh",
                    "eventType",
                    1,
                    LocalBroadcastManager.getInstance(target.requireContext()),
                )
                // With fromMode 1, the eventId is broadcast as intentEventDetail and then back is
                // pressed twice. Any other fromMode presses back once.
                if (target.fromMode == 1){
                    LocalBroadcastManager.getInstance(target.requireContext()).sendBroadcast(
                        Intent("intentEventDetail").putExtra("eventId",target.eventId)
                    )
                    (target.requireContext() as BaseAppCompactActivity).onBackPressed()
                    (target.requireContext() as BaseAppCompactActivity).onBackPressed()
                }else{
                    (target.requireContext() as BaseAppCompactActivity).onBackPressed()
                }


            }
            6 -> {
                target as GiftsHistoryFragment
                value as List<*>
                target.adapter.value.also { usersListAdapter ->
                    // Page 0 replaces the transactions and later pages append to them.
                    if (target.page == 0) usersListAdapter.transactions.clear()
                    usersListAdapter.transactions.addAll(value as Collection<Nothing>)
                    usersListAdapter.notifyDataSetChanged()
                    // A page of 30 or more sets hasMore to true. For example, 30 gives true and 29
                    // gives false.
                    usersListAdapter.hasMore= value.size>= 30
                    // The test uses only this page's size, so an empty later page also shows the
                    // tagline while earlier transactions stay listed.
                    if (value.isEmpty())
                        (target.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility=View.VISIBLE
                    else
                        (target.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility=View.GONE
                }
            }
            7->{
                target as HomeFragment
                value as List<Stories>
                // storiesList and the adapter's stories each hold the new list, and both are fully
                // replaced.
                target.storiesList.clear()
                target.storiesList.addAll(value)
                target.storiesAdapter.value.also {
                    it.stories.clear()
                    it.stories.addAll(value)
                    it.notifyDataSetChanged()
                }
                val preloadingVideoUrl: MutableList<String> = ArrayList()
                for (stories in value) {
                    // A group whose stories is null throws here. Video URLs are collected, and a
                    // story's image is preloaded with Glide only when its videoUrl is blank.
                    for (story in stories.stories!!) {
                        if (story.videoUrl.isNotBlank()) {
                            preloadingVideoUrl.add(story.videoUrl)
                        }else{
                            if (story.image.isNotBlank()){
                                Glide
                                    .with(target)
                                    .load(story.image)
                                    .preload()
                            }
                        }
                    }


                }
                // The service is started on every change, even when no video URL was collected.
                val startVideoServiceIntent = Intent(
                    target.requireContext(),
                    VideoPreLoadingService::class.java
                )
                // The cast succeeds because the list was created as an ArrayList.
                startVideoServiceIntent.putStringArrayListExtra("videoList", preloadingVideoUrl as ArrayList<String>)
                target.requireContext().startService(startVideoServiceIntent)


            }
        }
    }

}
