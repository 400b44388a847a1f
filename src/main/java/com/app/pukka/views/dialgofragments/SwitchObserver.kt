/*
 * Sends LiveData updates to several screens through one Observer class. kind chooses the handler,
 * and target is cast to the screen that handler expects, so pairing a kind with the wrong target
 * throws ClassCastException on the first update. The handlers show validation or network errors,
 * refresh a session's gift list, bind a full event detail screen, move onboarding on to the home
 * screen or photo upload, and fill two filter lists. Each handler writes straight into its
 * target's views, adapters and fields, so kinds 1 and 3 need the target's view to exist when a
 * value arrives.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.EventDetail
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.adapters.FilterAdapter
import com.app.pukka.views.adapters.ImagePagerAdapter
import com.app.pukka.views.adapters.InterestedPeopleAdapter2
import com.app.pukka.views.adapters.StreamGiftsAdapter
import com.app.pukka.views.fragments.BaseFragment
import com.app.pukka.views.fragments.EventDetailFragment
import com.app.pukka.views.fragments.OnboardingFragment
import com.app.pukka.views.fragments.PagerPageChangeListener
import com.app.pukka.views.fragments.UploadPhotoFragment
import java.text.DecimalFormat

/**
 * value is typed Any? and cast separately for each kind. A null value throws wherever a handler
 * casts to a non-null type, which happens in kinds 1, 3 and 5.
 */
class SwitchObserver(val kind: Int, val target: Any?) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        // Kinds 0 to 5 are matched explicitly; any other number does nothing.
        when (kind) {
            0 -> {
                // A null ValidationError is skipped, so emitting null shows no message.
                with(target as BaseDialogFragment3) {
                    (value as BaseViewModel.ValidationError?)?.let { showMessage(it.errorResource, isError = true) }
                }
            }

            1 -> {
                with(target as SessionContributorDialog) {
                    val gifts = value as List<*>
                    // The label is the count, a space and the localized word, so three gifts give
                    // "3 " followed by R.string.st_gifts.
                    val giftsText = gifts.size.toString() + " " + getString(R.string.st_gifts)
                    (requireView().findViewById<View>(ViewIds.tvGifts) as TextView).text = giftsText
                    giftCount = gifts.size
                    // The adapter's own list is cleared and refilled in place rather than
                    // replaced, and the cast requires it to be an ArrayList. notifyDataSetChanged
                    // then redraws every row.
                    with(giftsAdapter.value as StreamGiftsAdapter) {
                        val items = this.gifts as ArrayList<Any?>
                        items.clear()
                        items.addAll(gifts)
                        notifyDataSetChanged()
                    }

                }
            }
            2 -> {
                with(target as BaseFragment) {
                    // A null error still calls showMessage, with both the resource id and the text
                    // null.
                    val value = value as RetrofitErrorMessage?
                    showMessage(value?.errorResId, value?.errorMessage, false, true)
                }
            }
            3 -> {
                with(target as EventDetailFragment) {
                    val value = value as EventDetail
                    creatorId = value.event._creater
                    address = value.event.address
                    //images
                    if (value.event.images != null) {
                        (findCachedViewById(ViewIds.vpImages) as ViewPager).apply {
                            adapter = ImagePagerAdapter(
                                childFragmentManager,
                                value.event.images!!
                            )
                        }
                        (findCachedViewById(ViewIds.vpImages) as ViewPager)
                            .addOnPageChangeListener(
                                PagerPageChangeListener(this, value.event.images!!)
                            )
                        // With zero or one image the selection is reset to (0, 0) and this code
                        // does not make the indicator visible.
                        if (value.event.images?.size == 0) {
                            getOtherAdapter().updateSelection(0, 0)
                        } else if (value.event.images?.size == 1) {
                            getOtherAdapter().updateSelection(0, 0)
                        } else {
                            // Only reached with two or more images, so the span count is never
                            // zero, which GridLayoutManager rejects. There is one column per
                            // image, so all dots sit on one row; for example, 4 images give 4
                            // columns and updateSelection(0, 4).
                            run {
                                (findCachedViewById(ViewIds.indicator2) as RecyclerView).visibility =
                                    View.VISIBLE
                                (findCachedViewById(ViewIds.indicator2) as RecyclerView).layoutManager =
                                    GridLayoutManager(
                                        requireContext(),
                                        value.event.images!!.size
                                    )
                                getOtherAdapter().updateSelection(0, value.event.images!!.size)
                                (findCachedViewById(ViewIds.indicator2) as RecyclerView).adapter =
                                    getOtherAdapter()
                            }
                        }
                    }
                    // A null interestedUsers leaves the adapter unchanged, but the interestedUsers
                    // field is still cleared further down.
                    value.event.interestedUsers?.let {
                        (interestedAdapterDelegate.value as InterestedPeopleAdapter2).updateUsers(
                            it
                        )
                    }
                    // The filled star marks an interested user; otherwise the outlined white star
                    // is shown.
                    isInterested = value.event.isInterested
                    if (isInterested) {
                        (findCachedViewById(ViewIds.ivInterested) as ImageView)
                            .setImageResource(R.drawable.ic_vector_star)
                    } else {
                        (findCachedViewById(ViewIds.ivInterested) as ImageView)
                            .setImageResource(R.drawable.ic_star_white_stroke)
                    }
                    (findCachedViewById(ViewIds.tvEventName) as TextView).text =
                        value.event.title
                    (findCachedViewById(ViewIds.tvNumber) as TextView).text =
                        value.event.countryCode + value.event.phoneNo
                    (findCachedViewById(ViewIds.tvUserCount) as TextView).text =
                        value.event.count.toString() + ""
                    (findCachedViewById(ViewIds.tvDate) as TextView).text =
                        GeneralFunctions.reformatDate(
                            value.event.startDate,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "dd/MM/yyyy"
                        )
                    (findCachedViewById(ViewIds.tvTime) as TextView).text =
                        GeneralFunctions.reformatDate(
                            value.event.startTime,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "HH:mm"
                        )
                    (findCachedViewById(ViewIds.tvTimeEnd) as TextView).text =
                        GeneralFunctions.reformatDate(
                            value.event.endTime,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "HH:mm"
                        )

                    (findCachedViewById(ViewIds.tvLocation) as TextView).text =
                        value.event.city
                    (findCachedViewById(ViewIds.tvInfo) as TextView).text =
                        value.event.description

                    // Pattern "0" formats a whole number with no decimals, so a distance of 3.6
                    // shows as "4" followed by R.string.miles. DecimalFormat rounds halves to even
                    // by default, so 2.5 shows as "2".
                    val df = DecimalFormat("0")
                    val distance = df.format(value.event.distance.toDouble()) + getString(
                        R.string.miles
                    )
                    (findCachedViewById(ViewIds.tvDistance) as TextView).text = distance
                    // A blank street hides both the full address and the distance, and it sets the
                    // user count's left padding to 0 instead of 18. setPadding takes pixels, so
                    // the 18 is not scaled for screen density.
                    if (value.event.address.street.isBlank()) {
                        (findCachedViewById(ViewIds.tvFullAddress) as TextView).visibility =
                            View.GONE
                        (findCachedViewById(ViewIds.tvDistance) as TextView).visibility =
                            View.GONE
                        (findCachedViewById(ViewIds.tvUserCount) as TextView).setPadding(
                            0, 0, 0, 0
                        )
                    } else {
                        (findCachedViewById(ViewIds.tvFullAddress) as TextView).visibility =
                            View.VISIBLE
                        (findCachedViewById(ViewIds.tvDistance) as TextView).visibility =
                            View.VISIBLE
                        (findCachedViewById(ViewIds.tvFullAddress) as TextView).text =
                            value.event.address.street
                        (findCachedViewById(ViewIds.tvUserCount) as TextView).setPadding(
                            18, 0, 0, 0
                        )
                    }
                    // Links are stored only when non-blank. A blank link hides its icon, but the
                    // field keeps any value an earlier update stored.
                    if (value.event.instaLink.isBlank()) {
                        (findCachedViewById(ViewIds.ivInsta) as ImageView).visibility =
                            View.GONE
                    } else {
                        instaLink = value.event.instaLink
                        (findCachedViewById(ViewIds.ivInsta) as ImageView).visibility =
                            View.VISIBLE
                    }
                    if (value.event.websiteLink.isBlank()) {
                        (findCachedViewById(ViewIds.ivWebsite) as ImageView).visibility =
                            View.GONE
                    } else {
                        (findCachedViewById(ViewIds.ivWebsite) as ImageView).visibility =
                            View.VISIBLE
                        websiteLink = value.event.websiteLink
                    }
                    // event and interestedUsers are updated last, after all views are bound. The
                    // list is cleared and refilled so it mirrors this update, and it ends up empty
                    // when the event has no interested users.
                    event = value.event
                    this@with.interestedUsers.clear()
                    value.event.interestedUsers?.let {
                        this@with.interestedUsers.addAll(it)
                    }


                }
            }

            4 -> {
                with(target as OnboardingFragment) {
                    // The emitted value is not read here; an update only triggers this check.
                    // getUserData() must not return null, or the !! throws.
                    val user = preferences.getUserData()!!
                    if (user.user.isProfileUpdated) {
                        // A finished profile goes to HomeActivity with FROM set to 1, and the
                        // current activity is finished so back does not return to it. Otherwise
                        // the photo upload step replaces the main container.
                        startActivity(Intent(requireContext(), HomeActivity::class.java).apply {
                            putExtra("FROM", 1)
                        })
                        (requireContext() as BaseAppCompactActivity).finish()
                    } else {
                        ActivityHelpers.showFragment(
                            hostActivity as BaseAppCompactActivity,
                            null,
                            R.id.flMainContainerMain,
                            UploadPhotoFragment(),
                            R.animator.slide_right_in,
                            R.animator.slide_right_out, false
                        )
                    }
                }
            }
            5 -> {
                (target as UploadPhotoFragment).apply {
                    // Both filter lists in FilterData must be non-null because of the !!
                    // assertions. Each list goes to its own adapter's setFilters.
                    with(value as FilterData) {
                        (genderAdapter.value as FilterAdapter).setFilters(myFilters!!)
                        (seekingAdapter.value as FilterAdapter).setFilters(seekingFilters!!)
                    }
                }
            }
        }
    }
}
