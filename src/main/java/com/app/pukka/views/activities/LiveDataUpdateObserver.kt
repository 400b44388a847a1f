/*
 * Turns LiveData changes into screen updates, following the same kind-and-target pattern as the
 * dispatch observer. The branches cover several jobs: stopping a live stream, showing validation
 * errors, toggling loaders, and dismissing a dialog. Others fill the event form or append paged
 * nearby users and sent gifts. Paged branches read the page index held by their fragment and clear
 * their list only on page 0. The nearby branch also drops answers that belong to a page other than
 * the one last asked for. Both casts are unchecked, so a mismatched kind and target throws.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.EventDetail
import com.app.pukka.repository.models.SendedGiftData
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.services.servce.VideoPreLoadingService
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.dialgofragments.BaseDialogFragment3
import com.app.pukka.views.dialgofragments.CreateGroupDialogFragment
import com.app.pukka.views.dialgofragments.GiftDialogFragment
import com.app.pukka.views.dialgofragments.StreamRequestsDialog
import com.app.pukka.views.fragments.CreateEventFragment
import com.app.pukka.views.fragments.HomeFragment
import com.app.pukka.views.fragments.WalletFragment
import java.text.DecimalFormat

/**
 * kind picks the branch and target is cast inside it. Any kind outside 0 to 7 is ignored.
 */
class LiveDataUpdateObserver(
    val kind: Int,
    val target: Any
) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                target as LiveStreamActivity
                value as Boolean

                // The broadcast is sent before finish(). The value is only cast, so both true and
                // false stop the stream.
                LocalBroadcastManager.getInstance(target).sendBroadcast(
                    Intent("liveStop").putExtra(
                        "showLiveAlert",
                        true
                    )
                )
                target.finish()
            }
            1 -> {
                target as BaseDialogFragment3
                val error = value as BaseViewModel.ValidationError?
                if (error != null) {
                    target.showMessage(error.errorResource, null, true)
                }
            }
            2 -> {
                target as CreateGroupDialogFragment
                val showShimmer = value as Boolean
                // The swipe refresh spinner follows the value directly.
                if (showShimmer) {
                    (target.findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = true
                } else {
                    (target.findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
                }
            }
            3 -> {
                target as GiftDialogFragment
                value as Boolean
                // The loader overlay and the progress bar are always shown and hidden together.
                if (value){
                    (target.findCachedViewById(ViewIds.viewLoader) as View).visibility=View.VISIBLE
                    (target.findCachedViewById(ViewIds.progressBar) as ProgressBar).visibility=View.VISIBLE
                }else{
                    (target.findCachedViewById(ViewIds.viewLoader) as View).visibility=View.GONE
                    (target.findCachedViewById(ViewIds.progressBar) as ProgressBar).visibility=View.GONE
                }


            }
            4 -> {
                target as StreamRequestsDialog
                // The value is only cast. True and false both lead to the same dismiss()
                // call.
                value as Boolean
                target.dismiss()
            }

            // Fills the edit form from the event. The counters are built from the text lengths, so
            // a 5-character name shows 5/18.
            5 -> {
                target as CreateEventFragment
                value as EventDetail
                (target.findCachedViewById(ViewIds.etYourName) as EditText).setText(value.event.name)
                (target.findCachedViewById(ViewIds.tvLimitEventTitle) as TextView).text="${value.event.name.length}/18"

                (target.findCachedViewById(ViewIds.etContactEmail) as EditText).setText(value.event.email)
                (target.findCachedViewById(ViewIds.etNumber) as EditText).setText(value.event.phoneNo)
                (target.findCachedViewById(ViewIds.etEventTitle) as EditText).setText(value.event.title)
                (target.findCachedViewById(ViewIds.etEventDisc) as EditText).setText(value.event.description)
                (target.findCachedViewById(ViewIds.tvLimitAboutMe) as TextView).text="${value.event.description.length}/1000"
                (target.findCachedViewById(ViewIds.etEventCity) as EditText).setText(value.event.city)
                (target.findCachedViewById(ViewIds.etVenueName) as EditText).setText(value.event.venue)
                (target.findCachedViewById(ViewIds.etFullAddress) as EditText).setText(value.event.address.street)
                // The coordinates are GeoJSON, [longitude, latitude], as EventDetailFragment reads
                // them. A null list gives 0.0 for both, and get(1) throws if the list holds fewer
                // than two entries.
                target.latitude=value.event.address.loc.coordinates?.get(1)?.toDouble()?:0.0
                target.longitude=value.event.address.loc.coordinates?.get(0)?.toDouble()?:0.0
                (target.findCachedViewById(ViewIds.etStartDate) as EditText).setText(GeneralFunctions.reformatDate(value.event.startDate,"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"))
                // The date and time fields display reformatted text, while startDate, endDate,
                // startTime and endTime keep the server strings unchanged.
                target.startDate=value.event.startDate
                (target.findCachedViewById(ViewIds.etEndDate) as EditText).setText(GeneralFunctions.reformatDate(value.event.endDate,"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"))
                target.endDate=value.event.endDate
                (target.findCachedViewById(ViewIds.etStartTime) as EditText).setText(GeneralFunctions.reformatDate(value.event.startTime,"yyyy-MM-dd'T'HH:mm:ss","HH:mm"))
                target.startTime=value.event.startTime
                (target.findCachedViewById(ViewIds.etEndTime) as EditText).setText(GeneralFunctions.reformatDate(value.event.endTime,"yyyy-MM-dd'T'HH:mm:ss","HH:mm"))
                target.endTime=value.event.endTime
                (target.findCachedViewById(ViewIds.etEventWevSite) as EditText).setText(value.event.websiteLink)
                (target.findCachedViewById(ViewIds.etInstaPageLink) as EditText).setText(value.event.instaLink)
                // The images are appended to imageList without clearing it first.
                // refreshImagePreviews then redraws from that list.
                value.event.images?.let {target.imageList.addAll(it)}
                target.refreshImagePreviews()


            }

            6->{
                target as HomeFragment
                value as List<UsersList>
                // An answer for another page than the last one asked for (page 0 asked twice, the
                // first answer already paged on) would repeat members: it is dropped.
                if (target.getHomeViewModel().usersPage != target.nearbyPage.toString()) return
                // Page 0 replaces the users, and later pages append to them.
                target.nearbyAdapter.also {
                    if (target.nearbyPage == 0) it.users.clear()
                    it.users.addAll(value)
                    // pageNumber ends up equal to the number of users held. For example, 20 held
                    // plus 10 arriving gives 30.
                    it.pageNumber = it.users.size
                    // The first page, or an empty later page, redraws everything. Any other page
                    // sends a range insert, and the footer after it is bound again, so that it asks
                    // for the next page.
                    if (target.nearbyPage == 0)
                        it.notifyDataSetChanged()
                    else if (value.isEmpty())
                        it.notifyDataSetChanged()
                    else {
                        // For example, 20 users held plus 10 arriving inserts 10 items at position
                        // 20, then marks item 30, the footer, as changed.
                        it.notifyItemRangeInserted(it.users.size - value.size, value.size)
                        it.notifyItemChanged(it.users.size)
                    }
                    // isLoading is true when 30 or more users arrive on this page.
                    it.isLoading = value.size >= 30
                }
                // Only video URLs are gathered here, and no images are preloaded.
                val preloadingVideoUrl: MutableList<String> = ArrayList()
                for (user in value) {
                    if (user.videoUrl.isNotBlank()) {
                        preloadingVideoUrl.add(user.videoUrl)
                    }


                }
                val startVideoServiceIntent = Intent(
                    target.requireContext(),
                    VideoPreLoadingService::class.java
                )
                startVideoServiceIntent.putStringArrayListExtra("videoList", preloadingVideoUrl as ArrayList<String>)
                // The service starts after every accepted page, including one with no videos.
                target.requireContext().startService(startVideoServiceIntent)

                // The no-data labels change only on page 0, so an empty later page leaves them as
                // they are.
                if (target.nearbyPage==0){
                    if (value.isEmpty()){
                        (target.findCachedViewById(ViewIds.tvNoData) as TextView).visibility= View.VISIBLE
                        (target.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility= View.VISIBLE
                    }else{
                        (target.findCachedViewById(ViewIds.tvNoData) as TextView).visibility= View.GONE
                        (target.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility= View.GONE
                    }

                }


            }
            7 -> {
                target as WalletFragment
                // Below, totalCoins is formatted with #,###.## and followed by the st_credit
                // string, so 12345.5 shows as 12,345.5 in an English locale.
                value as SendedGiftData

                target.adapter.value.also {
                    // A null sendedGifts throws here.
                    val newList = value.gifts.sendedGifts!!
                    if (target.pageIndex == 0) it.sentGifts.clear()
                    it.sentGifts.addAll(newList)
                    it.notifyDataSetChanged()
                    // loading is true when the page holds 10 or more gifts, which lets the next
                    // page be requested.
                    it.loading = newList.size >= 10
                    if (target.pageIndex == 0){
                        if (value.gifts.sendedGifts.isEmpty()){
                            (target.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility=View.VISIBLE
                        }else{
                            (target.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility=View.GONE
                        }
                    }
                }
                (target.findCachedViewById(ViewIds.tvCoinValue) as TextView).text="${DecimalFormat("#,###.##").format(value.gifts.totalCoins)}${target.getString(R.string.st_credit)}"

            }
        }
    }

}
