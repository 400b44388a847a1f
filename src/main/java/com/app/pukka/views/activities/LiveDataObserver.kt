/*
 * Routes each LiveData emission to the update code of one screen, chosen by the kind fixed at
 * construction, so one observer class serves several activities, dialogs and fragments. Most kinds
 * pass the value to a single method on the target. Kind 5 merges a page of stories into the
 * target's list and adapter. Kind 6 binds a fetched profile into the profile screen: it rewrites
 * the shared UserProfileFragment.nsfwImages list, rebuilds the image pager and swaps the pager's
 * page listener, which is kept in the pager's tag. Each emission runs only the one branch matching
 * kind.
 */
package com.app.pukka.views.activities

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Data
import com.app.pukka.repository.models.DataCall
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.Stories
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.adapters.DiscoverProgressAdapter
import com.app.pukka.views.adapters.CategoryFilterAdapter
import com.app.pukka.views.adapters.MoreStoriesAdapter
import com.app.pukka.views.adapters.NsfwImagePagerAdapter
import com.app.pukka.views.dialgofragments.BaseDialogFragment
import com.app.pukka.views.dialgofragments.StoriesFilterDialogFragment
import com.app.pukka.views.fragments.BaseFragment
import com.app.pukka.views.fragments.BlockedUsersFragment
import com.app.pukka.views.fragments.ShareImagePageListener
import com.app.pukka.views.fragments.StoriesFragment
import com.app.pukka.views.fragments.UserProfileFragment
import java.text.DecimalFormat

// Shared observer; kind selects which screen's handler receives the value.
class LiveDataObserver(private val kind: Int, private val target: Any) : Observer<Any?> {
    /**
     * Each kind casts both target and value to fixed types, so pairing a kind with the wrong
     * target or value type throws ClassCastException when a value arrives. Any kind outside 0 to 6
     * does nothing.
     */
    override fun onChanged(value: Any?) {
        // Kind is read on every emission, so one instance always feeds the same handler for its
        // whole life.
        when (kind) {
            // Kind 0 goes through a companion-level handler that receives the activity explicitly
            // rather than through the target's own scope.
            0 -> OpenTalkActivity.handleCallToken(target as OpenTalkActivity, value as DataCall)
            1 -> (target as BaseDialogFragment).apply {
                // The cast is to a nullable type, so a null emission reaches showMessage with both
                // a null resource id and a null message.
                val errorMessage = value as RetrofitErrorMessage?
                showMessage(errorMessage?.errorResId, errorMessage?.errorMessage, false, true)
            }
            2 -> (target as StoriesFilterDialogFragment).applyFilterData(value as FilterData)
            // A null string is passed on as-is, and the message is requested at the non-top
            // position.
            3 -> (target as BaseFragment).showMessage(null, value as String?, isTop = false)
            4 -> (target as BlockedUsersFragment).apply {
                // The emitted value is ignored; any emission, whatever it holds, only triggers a
                // fresh load of the blocked users.
                blockedViewModel.loadBlockedUsers()
            }
            5 -> (target as StoriesFragment).apply {
                val response = value as List<Stories>
                // storiesList holds only the latest response, not every page; pages build up in
                // the adapter's own stories list instead.
                storiesList.clear()
                storiesList.addAll(response)

                if (response.isNotEmpty()) {
                    // Only on the first page is a leading group with an empty stories list
                    // dropped; a null stories list there throws on the !! operator.
                    if (currentPage == 0) {
                        if (response[0].stories!!.isEmpty())
                            storiesList.removeAt(0)
                    }
                }

                (storiesAdapter.value as MoreStoriesAdapter).apply {
                    if (currentPage == 0) {
                        // Page 0 resets the adapter, so a refresh replaces old content, while
                        // later pages are appended after what is already shown.
                        stories.clear()
                    }
                    stories.addAll(storiesList)
                    notifyDataSetChanged()
                    // The size is taken after the possible removal, so on page 0 a response of 10
                    // whose first group is empty leaves 9 and marks everything loaded.
                    allLoaded = storiesList.size < 10
                }


                // The empty-state texts are shown only for an empty first page; an empty later
                // page leaves them as they were.
                if (storiesList.isEmpty()) {
                    if (currentPage == 0) {
                        requireView().findViewById<TextView>(ViewIds.tvNoData).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(ViewIds.tvNoDataTagline).visibility = View.VISIBLE
                    }
                } else {
                    requireView().findViewById<TextView>(ViewIds.tvNoData).visibility = View.GONE
                    requireView().findViewById<TextView>(ViewIds.tvNoDataTagline).visibility = View.GONE
                }
            }
            6 -> (target as UserProfileFragment).apply {
                val data = value as Data
                // profile must be set first, because every later line here and the
                // ShareImagePageListener built below read it.
                profile = data.user

                // With the flag on and a video present, the gallery shrinks to just the video URL,
                // and the shared list holds only the video's entry. Without a video, the shared
                // list keeps whatever an earlier profile left in it.
                if (ApplicationGlobal.nsfwEnabled) {
                    if (profile.videoUrl.isNotBlank()) {
                        UserProfileFragment.nsfwImages.clear()
                        profile.images?.clear()
                        profile.images!!.add(profile.videoUrl)
                        UserProfileFragment.nsfwImages.add(profile.nsfwVideo!!)
                    }
                } else {
                    // The shared list is rebuilt from this profile's entries, and the video is
                    // appended to both lists so their indices stay paired. For example, 3 images
                    // plus a video give 4 entries in each list.
                    UserProfileFragment.nsfwImages.clear()
                    UserProfileFragment.nsfwImages.addAll(profile.nsfwImages!!)
                    if (profile.videoUrl.isNotBlank()) {
                        profile.images!!.add(profile.videoUrl)
                        UserProfileFragment.nsfwImages.add(profile.nsfwVideo!!)
                    }
                }

                requireView().findViewById<ViewPager>(ViewIds.vpImages).apply {
                    // The limit is set before the placeholder is added, so a profile with no
                    // images gets a limit of 0.
                    offscreenPageLimit = profile.images!!.size
                    if (profile.images!!.isEmpty()) {
                        // An empty URL is added as a single placeholder so the pager always has at
                        // least one page.
                        profile.images!!.add("")
                    }
                    // The adapter receives the profile's own nsfwImages list, or an empty list,
                    // and the profile's video entry or a new empty NsfwImages. It does not receive
                    // the shared companion list.
                    adapter = NsfwImagePagerAdapter(childFragmentManager, profile.images!!, profile.nsfwImages ?: ArrayList(), profile.nsfwVideo ?: NsfwImages())
                }

                // The earlier listener is taken from the tag and removed before the new one is
                // stored, so repeated emissions do not stack listeners on the pager.
                val pagerView = requireView().findViewById<ViewPager>(ViewIds.vpImages)
                (pagerView.tag as? ShareImagePageListener)?.let { pagerView.removeOnPageChangeListener(it) }
                val pageListener = ShareImagePageListener(this, profile)
                pagerView.tag = pageListener
                pagerView.addOnPageChangeListener(pageListener)

                // After the placeholder step the list is never empty, so in practice this shows
                // the indicator only when there are two or more pages.
                if (profile.images!!.isNotEmpty() && profile.images!!.size != 1) {
                    requireView().findViewById<RecyclerView>(ViewIds.indicator2).visibility = View.VISIBLE
                    // The span count equals the page count, so each page gets one equal-width
                    // indicator cell in a single row.
                    requireView().findViewById<RecyclerView>(ViewIds.indicator2).layoutManager = GridLayoutManager(requireContext(), profile.images!!.size)
                    (indicatorAdapter as DiscoverProgressAdapter).updateSelection(0, profile.images!!.size)
                }

                requireView().findViewById<TextView>(ViewIds.tvUsername).text = profile.displayName

                if (profile.showAgeStatus) {
                    requireView().findViewById<TextView>(ViewIds.tvUserAge).visibility = View.VISIBLE
                    // The age is computed from dob, parsed with the "yyyy-MM-dd" pattern, and
                    // followed by the localized year suffix.
                    requireView().findViewById<TextView>(ViewIds.tvUserAge).text = "" + GeneralFunctions.getAge(profile.dob, "yyyy-MM-dd") + getString(R.string.st_yr)
                } else {
                    requireView().findViewById<TextView>(ViewIds.tvUserAge).visibility = View.GONE


                }

                requireView().findViewById<TextView>(ViewIds.tvInfo).text = profile.aboutMe
                // The about text is only hidden here and never set back to visible.
                if (profile.aboutMe.isBlank()) {
                    requireView().findViewById<TextView>(ViewIds.tvInfo).visibility = View.GONE
                }
                if (profile.online) {
                    requireView().findViewById<TextView>(ViewIds.tvStatus).visibility = View.VISIBLE
                    // The distance text loses its left padding when the online status is shown
                    // beside it, and gets 24 px back when the status is hidden.
                    requireView().findViewById<TextView>(ViewIds.tvDistance).setPadding(0, 0, 0, 0)

                } else {
                    requireView().findViewById<TextView>(ViewIds.tvDistance).setPadding(24, 0, 0, 0)
                    requireView().findViewById<TextView>(ViewIds.tvStatus).visibility = View.GONE
                }
                val df = DecimalFormat()
                df.maximumFractionDigits = 2
                // The distance is cut to an Int before formatting, so 12.9 is shown as 12 followed
                // by the miles string.
                requireView().findViewById<TextView>(ViewIds.tvDistance).text = df.format(profile.distance.toInt()) + getString(R.string.miles)

                if (profile.isFavourite) {
                    // rated mirrors isFavourite in both branches; only the star icon differs.
                    rated = profile.isFavourite
                    requireView().findViewById<ImageView>(ViewIds.ivRateIcon).setImageResource(R.drawable.ic_vector_star)
                } else {
                    rated = profile.isFavourite
                    requireView().findViewById<ImageView>(ViewIds.ivRateIcon).setImageResource(R.drawable.ic_ratting)
                }
                if (profile.isLiked) {
                    // feared mirrors isLiked in the same way; only the icon differs.
                    feared = profile.isLiked
                    requireView().findViewById<ImageView>(ViewIds.ivFearIcon).setImageResource(R.drawable.ic_like_profile)
                } else {
                    feared = profile.isLiked
                    requireView().findViewById<ImageView>(ViewIds.ivFearIcon).setImageResource(R.drawable.ic_stroke_like)
                }
                if (profile.videoUrl.isBlank()) {
                    requireView().findViewById<ImageView>(ViewIds.ivVideo).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(ViewIds.ivVideo).visibility = View.VISIBLE
                }
                if (profile.verifiedUser) {
                    requireView().findViewById<ImageView>(ViewIds.ivVerify).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(ViewIds.ivVerify).visibility = View.GONE
                }
                if (profile.showTravelStatus) {
                    requireView().findViewById<ImageView>(ViewIds.ivFlightMode).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(ViewIds.ivFlightMode).visibility = View.GONE
                }
                // Block states 1 and 2 both count as blocked. They hide the menu and live badge
                // and disable rating, liking, gifts and messaging.
                if (profile.isUserBlocked == 1 || profile.isUserBlocked == 2) {
                    requireView().findViewById<TextView>(ViewIds.tvBlockStatus).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(ViewIds.ivMore).visibility = View.GONE
                    requireView().findViewById<TextView>(ViewIds.ivLive).visibility = View.GONE
                    requireView().findViewById<View>(ViewIds.ivRate).isEnabled = false
                    requireView().findViewById<View>(ViewIds.ivFear).isEnabled = false
                    requireView().findViewById<View>(ViewIds.ivGifts).isEnabled = false
                    requireView().findViewById<View>(ViewIds.ivMessage).isEnabled = false
                } else {
                    requireView().findViewById<TextView>(ViewIds.tvBlockStatus).visibility = View.GONE
                    requireView().findViewById<ImageView>(ViewIds.ivMore).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.ivLive).visibility = View.VISIBLE
                    requireView().findViewById<View>(ViewIds.ivRate).isEnabled = true
                    requireView().findViewById<View>(ViewIds.ivFear).isEnabled = true
                    requireView().findViewById<View>(ViewIds.ivGifts).isEnabled = true
                    requireView().findViewById<View>(ViewIds.ivMessage).isEnabled = true
                }

                // The header bar turns white when any content section exists. Because of the !=
                // true test, a null filters list counts as content here.
                if (profile.aboutMe.isNotBlank() || profile.filters?.isEmpty() != true || profile.links.facebook.isNotBlank() || profile.links.instagram.isNotBlank() || profile.links.linkedIn.isNotBlank()
                    || profile.links.snapchat.isNotBlank() || profile.links.youtube.isNotBlank() ||
                    profile.links.tiktok.isNotBlank() || profile.links.twitter.isNotBlank()
                ) {
                    requireView().findViewById<View>(ViewIds.viewHeaderBar).backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.white)

                } else
                    requireView().findViewById<View>(ViewIds.viewHeaderBar).backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.transparent)

                // This runs after the block check, so it also checks the block state and a blocked
                // profile keeps ivLive hidden.
                if (profile.isStreaming && profile.isUserBlocked != 1 && profile.isUserBlocked != 2) {
                    requireView().findViewById<TextView>(ViewIds.ivLive).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(ViewIds.ivLive).visibility = View.GONE
                }

                // The links section is hidden only when every link is blank, and it is never made
                // visible again here.
                if (profile.links.facebook.isBlank() && profile.links.instagram.isBlank() && profile.links.linkedIn.isBlank() && profile.links.snapchat.isBlank() && profile.links.youtube.isBlank() && profile.links.tiktok.isBlank() && profile.links.twitter.isBlank()) {
                    requireView().findViewById<ConstraintLayout>(ViewIds.clLinks).visibility = View.GONE
                    requireView().findViewById<TextView>(ViewIds.tvLinks).visibility = View.GONE
                }
                // Each icon is hidden when its own link is blank but is not shown again when the
                // link is present, so hiding depends on the view's starting state.
                if (profile.links.facebook.isBlank())
                    requireView().findViewById<ImageView>(ViewIds.ivFacebook).visibility = View.GONE
                if (profile.links.instagram.isBlank())
                    requireView().findViewById<ImageView>(ViewIds.ivInstagram).visibility = View.GONE
                if (profile.links.snapchat.isBlank())
                    requireView().findViewById<ImageView>(ViewIds.ivSnapChat).visibility = View.GONE
                if (profile.links.youtube.isBlank())
                    requireView().findViewById<ImageView>(ViewIds.ivYoutube).visibility = View.GONE
                if (profile.links.linkedIn.isBlank())
                    requireView().findViewById<ImageView>(ViewIds.ivLinkedIn).visibility = View.GONE
                if (profile.links.twitter.isBlank())
                    requireView().findViewById<ImageView>(ViewIds.ivTwitter).visibility = View.GONE
                if (profile.links.tiktok.isBlank())
                    requireView().findViewById<ImageView>(ViewIds.ivTikTok).visibility = View.GONE

                // A null filters list fails the == true test and falls to the branch that makes
                // the list visible.
                if (data.user.filters?.isEmpty() == true) {
                    requireView().findViewById<RecyclerView>(ViewIds.rvAdvanceFilters).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(ViewIds.rvAdvanceFilters).visibility = View.VISIBLE
                }
                // The adapter is given new filters only when the list is non-null, so a null list
                // leaves its earlier contents.
                data.user.filters?.let {
                    (advanceFilterAdapter.value as CategoryFilterAdapter).setFilters(it)
                }

            }
        }
    }
}
