/*
 * Shows stories in a three-column grid, loading them page by page through
 * storiesViewModel.loadStories with currentPage as the page string plus the stored coordinates,
 * premium flag and filter. Broadcasts on "storiesFilter", "moreFragment" and "story" replace the
 * filter, the coordinates or the place, then reload. Most of them reset currentPage to 0, while a
 * location update reloads the current page. setupViews first removes the receivers and then
 * registers them, and onDestroy removes them. Tapping a story opens StoriesActivity, though some
 * taps by non-premium users send a dashboard broadcast instead; the add controls open the
 * recorder, whose result leads to the story preview.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.GetStoriesRequestModel
import com.app.pukka.repository.models.Stories
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.LiveDataObserver
import com.app.pukka.views.adapters.MoreStoriesAdapter
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.StoriesViewModel
import com.example.storie.screen.StoriesActivity
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.synthetic.main.fragment_more.*

class StoriesFragment : BaseListFragment(),
    MoreStoriesAdapter.StoriesListener,
    View.OnClickListener
{

    companion object {
        private const val DEFAULT_PAGE = 0
    }

    var isPremiumFilter: Boolean = false
    // Stays 0.0 until a "moreFragment" broadcast supplies coordinates. It is also the fallback
    // when a "story" broadcast carries no position.
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    // Counts opens since the last prompt for a non-premium user: it goes 1, 2, then back to 0 on
    // the third.
    private var storyClickCount = 0
    var currentPage = 0
    val storiesList = arrayListOf<Stories>()

    // Set by the "storiesFilter" broadcast and sent again by loadMore and refreshData. The
    // location and story receivers load without it.
    private var filterRequest = GetStoriesRequestModel()
    private val storiesViewModel by lazy {
        ViewModelProvider(this).get(StoriesViewModel::class.java)
    }
    val storiesAdapter = lazy {
        MoreStoriesAdapter(this)
    }

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            // Replaces the filter and reloads from the first page, so the new filter's results
            // start at page 0.
            filterRequest = intent?.getParcelableExtra("filterData")!!
            currentPage = 0
            storiesViewModel.loadStories(
                currentPage.toString(),
                isPremiumFilter,
                latitude,
                longitude,
                filterRequest
            )
        }
    }
    private val locationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            // Missing extras default to 0.0. currentPage is left as it is, so the page already
            // reached is loaded again for the new location, without the loader.
            latitude = intent?.getDoubleExtra("lat", 0.0)!!
            longitude = intent.getDoubleExtra("lng", 0.0)
            storiesViewModel.loadStories(
                currentPage.toString(),
                isPremiumFilter,
                latitude,
                longitude,
                showLoader = false
            )
        }
    }
    private val storyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            try {
                // A missing type counts as 0, which is the branch for a picked place.
                when (intent?.getIntExtra("type", 0)) {
                    0 -> {
                        val position =
                            intent?.getParcelableExtra<LatLng>("cordinates")
                        currentPage = 0
                        // Zero coordinates mean no place was picked: clear the city name
                        if (position?.latitude != 0.0 && position?.longitude != 0.0) {
                            // The looked-up city name is stored globally before stories load for
                            // the picked point. The latitude and longitude fields themselves are
                            // not changed.
                            ApplicationGlobal.cityName = GeneralFunctions.getCityName(
                                position?.latitude ?: latitude,
                                position?.longitude ?: longitude,
                                requireContext()
                            )!!
                            storiesViewModel.loadStories(
                                currentPage.toString(),
                                isPremiumFilter,
                                position?.latitude ?: latitude,
                                position?.longitude ?: longitude,
                                showLoader = false
                            )
                        } else {
                            ApplicationGlobal.cityName = ""
                            storiesViewModel.loadStories(
                                currentPage.toString(),
                                isPremiumFilter,
                                latitude,
                                longitude,
                                showLoader = false
                            )
                        }
                    }

                    // Type 4 reloads the first page with the premium filter off, using the
                    // coordinates held on HomeFragment rather than this fragment's own.
                    4 -> {
                        currentPage = 0
                        storiesViewModel.loadStories(
                            currentPage.toString(),
                            false,
                            HomeFragment.latitude,
                            HomeFragment.longitude,
                            showLoader = false
                        )
                    }

                    else -> {
                        // Any other type reloads the first page with the stored settings.
                        currentPage = 0
                        storiesViewModel.loadStories(
                            currentPage.toString(),
                            isPremiumFilter,
                            latitude,
                            longitude,
                            showLoader = false
                        )
                    }
                }
            } catch (e: Exception) {
                println(e)
            }
        }
    }

    // Moves to the next page and keeps the current filter. Example: after page "0", this requests
    // "1".
    override fun loadMore() {
        currentPage++
        storiesViewModel.loadStories(
            currentPage.toString(),
            isPremiumFilter,
            latitude,
            longitude,
            filterRequest,
            false
        )
    }

    // Builds the viewer intent with the whole list, the tapped index and the tapped story's user
    // id.
    override fun onStorySelected(mList: ArrayList<Stories>, i: Int) {
        val intent = Intent(requireContext(), StoriesActivity::class.java)
        intent.putParcelableArrayListExtra("stories", mList)
        intent.putExtra("position", i)
        intent.putExtra("storyId", mList[i].user._id)
        // Non-premium users get the dashboard prompt on every third story opened
        if (preferences.getUserData()?.user?.isPremium == false) {
            storyClickCount++
            if (storyClickCount == 3) {
                // On the third open the story is not started. Instead the counter resets and the
                // dashboard broadcast with broadCastType 0 goes out.
                storyClickCount = 0
                LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(
                        Intent("intentDashboard")
                            .putExtra("broadCastType", 0)
                    )
            } else {
                startActivity(intent)
            }
        } else startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Runs while the fragment is still attached, so requireContext() here has a host.
        unregisterReceivers()
        super.onDestroy()
    }

    private fun unregisterReceivers() {
        // Unregistering a receiver that LocalBroadcastManager does not hold has no effect, so the
        // first setupViews passes through these calls before anything is registered.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(locationReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(storyReceiver)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvAdd, R.id.btnAddStory -> {
                // The dialog is shown in the child fragment manager, which is where setupViews
                // listens for its result.
                VideoRecorderFragment().apply {
                    arguments = bundleOf(
                        "from" to "createStory",
                        "transparentStatus" to true
                    )
                }.show(childFragmentManager, "")
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        // Three stories per row.
        return GridLayoutManager(requireContext(), 3)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return storiesAdapter.value
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_more
    }

    override fun getViewModel(): BaseViewModel {
        return storiesViewModel
    }

    override fun getLayoutResId() {
        // Observed with the fragment as owner, so the observer lasts for the fragment, not its
        // view.
        storiesViewModel.storiesList.observe(this, LiveDataObserver(5, this))
    }

    override fun prepareData() {}

    // Starts from the first page, keeping the current filter and coordinates.
    override fun refreshData() {
        currentPage = 0
        storiesViewModel.loadStories(
            currentPage.toString(),
            isPremiumFilter,
            latitude,
            longitude,
            filterRequest
        )
    }

    override fun setupViews() {
        // The receivers stay with the fragment while another screen replaces its view (a place is
        // picked in search), so a new view takes them over instead of adding them again.
        unregisterReceivers()
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                refreshReceiver,
                IntentFilter("storiesFilter")
            )
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                locationReceiver,
                IntentFilter("moreFragment")
            )
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                storyReceiver,
                IntentFilter("story")
            )
        // A photo or video taken in the recorder opens in the story preview.
        childFragmentManager.setFragmentResultListener(VideoRecorderFragment.keyTakePic, viewLifecycleOwner) { _, result ->
            val preview = StoryPreviewFragment()
            // The listener is bound to viewLifecycleOwner, so each new view sets a fresh one. The
            // recorder's path becomes the preview's "image" argument, and is null if the result
            // lacks it.
            preview.arguments = bundleOf(
                "image" to result.getString(VideoRecorderFragment.keyImgPath),
                "from" to "createStory"
            )
            ActivityHelpers.showFragment(
                requireActivity() as BaseAppCompactActivity, null, R.id.flMainContainerMain, preview,
                R.animator.slide_right_in, R.animator.slide_right_out, false, 1897
            )
        }
        // Both add controls go to onClick, which opens the same recorder dialog.
        tvAdd.setOnClickListener(this)
        btnAddStory.setOnClickListener(this)
        val taglineString = this.getString(R.string.st_no_moment_tagline)
        var spannableTagline = SpannableString(taglineString)
        var drawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_user_add_story)
        // The icon replaces the "+" in the tagline, sized to the text
        val iconSize = (tvNoDataTagline.textSize * 1).toInt()
        // iconSize is the tagline's text size in pixels, so the icon is a square as tall as the
        // text.
        drawable?.setBounds(0, 0, iconSize, iconSize)
        spannableTagline.setSpan(
            ImageSpan(drawable!!, ImageSpan.ALIGN_CENTER),
            taglineString.indexOf("+"),
            taglineString.indexOf("+") + 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvNoDataTagline.text = spannableTagline
    }
}
