/*
 * Shows a row of stories and a three-column grid of nearby users, both loaded through a
 * StoriesViewModel with coordinates kept in the companion object. A new location from
 * onLocationReceived, or a "story" local broadcast reporting a picked place or a refresh, resets
 * nearbyPage to 0 and asks for stories and the first page of nearby users. onLoadMore then asks
 * for later pages. Results come back through observers that getLayoutResId registers once against
 * the fragment's own lifecycle, together with two receivers that onDestroy removes. Adapter
 * callbacks open stories, profiles, the story recorder or the subscription screen, and a
 * "userProfile" broadcast updates favourite state in the nearby adapter.
 */
package com.app.pukka.views.fragments

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.enum_.Country2
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.StoriesViewModel
import com.app.pukka.viewmodels.UserListViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.LiveDataDispatchObserver
import com.app.pukka.views.activities.LiveDataUpdateObserver
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.adapters.NearByAdapter
import com.app.pukka.views.adapters.StoriesAdapter
import com.app.pukka.views.dialgofragments.BanCountriesDialogFragment
import com.app.pukka.views.dialgofragments.HomeUsersObserver
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.app.pukka.views.utils.NonSwipeableViewPager
import com.example.storie.screen.StoriesActivity
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_home_new.*

class HomeFragment : BaseLocationFragment(), View.OnClickListener ,
    StoriesAdapter.StoriesActionListener, NearByAdapter.NearByListener {
    // The property's getter is renamed for the JVM because Kotlin would otherwise generate
    // getNearbyAdapter(), which clashes with the function of that name declared below.
    @get:JvmName("nearbyAdapterLazy")
    val nearbyAdapter by lazy {
        NearByAdapter(this)
    }
    // The page of nearby users last asked for. Every new location or refresh sets it to 0, and
    // onLoadMore raises it by one before each request.
    var nearbyPage: Int =0
    val storiesList = arrayListOf<Stories>()
    // Counts profile openings by a user known not to be premium. Each third opening resets it and
    // sends the dashboard broadcast in onUserSelected.
    private var broadcastIListOfIndex: Int = 0
    // In this fragment it is used only by onUserFavourited to send favourite changes.
    private val viewModel2 by lazy {
        ViewModelProvider(this)[UserListViewModel::class.java]
    }
    private val storiesViewModel by lazy {
        ViewModelProvider(this)[StoriesViewModel::class.java]
    }
    // A working copy of storiesList handed to StoriesActivity, so removing the empty first entry
    // in onStoryClicked leaves storiesList untouched.
    private val selectedStories = arrayListOf<Stories>()

    override fun getLayoutId() = R.layout.fragment_home_new
    override fun getViewModel(): BaseViewModel {
        return getHomeViewModel()
    }
    // The permission check runs only while attached, and getting a location leads to
    // onLocationReceived, which starts the first loads. The nearby grid has three columns, and
    // GridSpanSizeLookup decides each row's span.
    override fun initViews(view: Bundle?) {
        if (isAdded)
            ensureLocationPermission()
        rvStories.adapter = storiesAdapter.value
        val layout = GridLayoutManager(requireContext(),3)
        layout.spanSizeLookup = GridSpanSizeLookup(this)
        rvNearBy.layoutManager = layout
        rvNearBy.adapter = getNearbyAdapter()
        // Keeps up to 20 off-screen item views ready for reuse without rebinding, and gives this
        // list a pool of its own rather than a shared one.
        rvNearBy.setItemViewCacheSize(20)
        val pool = RecyclerView.RecycledViewPool()
        rvNearBy.setRecycledViewPool(pool);

        swipeRefreshLayout.setOnRefreshListener(OwnerCallback(this))
        viewPremium.setOnClickListener(this)
        // A story taken in the recorder opened by onUserClicked comes back here and goes on to the
        // story preview, as in StoriesFragment.
        childFragmentManager.setFragmentResultListener(VideoRecorderFragment.keyTakePic, viewLifecycleOwner) { _, result ->
            val preview = StoryPreviewFragment()
            // The recorder's image path is passed on with "from" set to "createStory", the same
            // value onUserClicked gives the recorder.
            preview.arguments = bundleOf(
                "image" to result.getString(VideoRecorderFragment.keyImgPath),
                "from" to "createStory"
            )
            ActivityHelpers.showFragment(
                requireActivity() as BaseAppCompactActivity, null, R.id.flMainContainerMain, preview,
                R.animator.slide_right_in, R.animator.slide_right_out, false, 1897
            )
        }
    }
    // Registers the two local receivers and the three view-model observers, all tied to the
    // fragment rather than to its view.
    override fun getLayoutResId() {

        // The observers and receivers watch the fragment, which outlives its views (a place is
        // picked while search replaces them): added again for a new view, they would load twice.
        if (getHomeViewModel().usersList.hasObservers()) return
        // "story" broadcasts go to storyReceiver and "userProfile" broadcasts go to
        // userProfileReceiver. Both are unregistered in onDestroy, matching the fragment's
        // lifetime.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(storyReceiver, IntentFilter("story"))
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(userProfileReceiver, IntentFilter("userProfile"))
        getHomeViewModel().locationLoading.observe(this, HomeUsersObserver(3, this))

        getHomeViewModel().storiesList.observe(this, LiveDataDispatchObserver(7, this))

        getHomeViewModel().usersList.observe(this, LiveDataUpdateObserver(6, this))
    }
    // Asks for the notification permission with request code 22 whenever it is denied. It then
    // loads stories, the first nearby page and the "moreFragment" coordinates from the companion
    // values.
    override fun onLocationReceived(location: Location) {


        if (isAdded) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_DENIED
            ) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf<String>(android.Manifest.permission.POST_NOTIFICATIONS),
                    22
                )
            }

        }
        // These are the shared companion coordinates, so every later load uses the device location
        // until a chosen location replaces it.
        // A place picked in search is kept until search resets it. A new fix loads the first page.
        if (ApplicationGlobal.selectedLocationName.isBlank()) {
            latitude = location.latitude
            longitude = location.longitude
        }
        nearbyPage = 0
        try {
            // The country check uses the companion coordinates, so while a picked place is kept it
            // checks that place rather than the device. Only the first address is requested and
            // read.
            val geocoder = Geocoder(requireContext(), Locale.getDefault())

            val countryName = try {
                val addresses =
                    geocoder?.getFromLocation(
                        latitude,
                        longitude,
                        1
                    )
                if (addresses.isNullOrEmpty())
                    null
                else
                    addresses[0].countryName
            } catch (e: IOException) {
                ""
            }

            // The country name is upper-cased, then spaces become underscores, then "&" becomes
            // "_AND_". For example, "Bosnia & Herzegovina" becomes "BOSNIA__AND__HERZEGOVINA",
            // because the spaces are replaced first. The result is compared with the Country2
            // names.
            if (Country2.values().any {
                    it.name == countryName.toString().uppercase().replace(" ", "_")
                        .replace("&", "_AND_")
                }) {
                // The dialog opens over the fragment, but the loads below still run.
                BanCountriesDialogFragment().show(childFragmentManager, "")
            }
        } catch (e:Exception){
            println(e)

        }

        getHomeViewModel().loadStories("0", false, latitude, longitude)

        // The last argument is true here and in storyReceiver, and false only from onLoadMore.
        getHomeViewModel().fetchNearbyUsers(latitude.toString(), longitude.toString(),nearbyPage.toString(),true)
         try {
             // Passes the coordinates now in use to whatever listens for "moreFragment", and any
             // failure is printed.
             LocalBroadcastManager.getInstance(requireContext())
                 .sendBroadcast(Intent("moreFragment").putExtra("lat",latitude).putExtra("lng",longitude))
         }catch (e:Exception){
             println(e)
         }
    }
    override fun onLocationDenied() {
        // Do nothing here
    }

    // A Lazy rather than a delegated property, so initViews reads it through value.
    val storiesAdapter = lazy {
        StoriesAdapter(this)
    }


    // An ivFilter click slides the filter panel in, and a viewPremium click opens the subscription
    // screen.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivFilter -> {
                val left_to_right: Animation = AnimationUtils.loadAnimation(requireContext(), R.anim.left_to_right)
                clFilterView.visibility = View.VISIBLE
                clFilterView.startAnimation(left_to_right)
            }
            R.id.viewPremium -> startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
        }
    }

    // An entry with an empty story list opens the recorder to create a story, and its result
    // returns through the fragment result listener set in initViews. Otherwise StoriesActivity
    // gets the full list, the tapped position and that user's id. The !! throws when stories is
    // null.
    override fun onUserClicked(position: Int) {
        if (storiesList[position].stories!!.isEmpty()) {

            VideoRecorderFragment().apply {
                val bundle = Bundle().apply {
                    putString("from","createStory")
                    putBoolean("transparentStatus",true)
                }
                arguments = bundle
            }.show(childFragmentManager, "")
        } else {
            val intent = Intent(requireContext(), StoriesActivity::class.java)
            intent.putParcelableArrayListExtra("stories", storiesList)
            intent.putExtra("position", position)
            intent.putExtra("storyId",storiesList[position].user._id)
            startActivity(intent)
        }
    }

    // For example, with storiesList [own entry without stories, A, B], tapping position 2 sends
    // [A, B] with position 1, so B is opened.
    override fun onStoryClicked(position: Int) {
        selectedStories.clear()
        selectedStories.addAll(storiesList)
        // The first entry is skipped when it has no stories, shifting the position by one
        if (selectedStories[0].stories!!.isEmpty()) {
            selectedStories.removeAt(0)
            val intent = Intent(requireContext(), StoriesActivity::class.java)
            intent.putParcelableArrayListExtra("stories", selectedStories)
            val shiftedPosition = position - 1
            intent.putExtra("position", shiftedPosition)
            intent.putExtra("storyId", selectedStories[shiftedPosition].user._id)
            startActivity(intent)
        } else {
            val intent = Intent(requireContext(), StoriesActivity::class.java)
            intent.putParcelableArrayListExtra("stories", selectedStories)
            intent.putExtra("position", position)
            intent.putExtra("storyId", selectedStories[position].user._id)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Removes the receivers added in getLayoutResId. That method returns early once observers
    // exist, so each receiver is registered only once per fragment.
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(storyReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(userProfileReceiver)
    }

    // For example, a non-premium user's counter goes 1, 2, 3, and the third opening resets it to 0
    // and sends "intentDashboard" with type 0. A premium user, or missing user data, is not
    // counted. requireContext() must be a BaseAppCompactActivity for the cast to hold.
    @SuppressLint("ResourceType")
    override fun onUserSelected(usersList: UsersList) {
        if (getPreferences().getUserData()?.user?.isPremium == false) {
            ++broadcastIListOfIndex
            if (broadcastIListOfIndex == 3) {
                broadcastIListOfIndex = 0
                val broadcast=Intent("intentDashboard")
                    .putExtra("broadCastType",0)
                LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(broadcast)
            }

        }
        ActivityHelpers.showFragment(
            requireContext() as BaseAppCompactActivity,
            null, R.id.flMainContainerMain,
            UserProfileFragment.newInstanceWithDefault(usersList._id,1),
            R.animator.slide_right_in,
            R.animator.slide_right_out,false
        )
    }

    // Toggles the favourite from the current isLiked. Adding one while not known to be premium,
    // including when user data is missing, lowers the shared remainingLikes by one. Removing one
    // leaves remainingLikes as it is.
    override fun onUserFavourited(usersList: UsersList) {
          usersList.run {
              if(isLiked)
                  viewModel2.updateFavorite(usersList._id, false,true)
              else{
                  viewModel2.updateFavorite(usersList._id, true,true)
                  if(getPreferences().getUserData()?.user?.isPremium != true)
                      --ApplicationGlobal.remainingLikes
              }
          }
    }

    // The parent must be a DashBoardFragment with a view, or the cast or requireView throws. Page
    // 1 of its home pager is then shown.
    override fun onAddMoreClicked() {

       val pager=(parentFragment as DashBoardFragment).requireView().findViewById<NonSwipeableViewPager>(R.id.viewPagerHome)
        pager.setCurrentItem(1)
    }

    // The "type" extra defaults to 0. Type 0 applies or clears a picked place, type 4 reloads only
    // stories, and any other type reloads stories and the first nearby page. Any exception ends
    // handling without further action.
    private val storyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) {
                return
            }
            try {
                val broadCastType = intent?.getIntExtra("type", 0)
                if (broadCastType == 0) {
                    val latlng = intent!!.getParcelableExtra<LatLng>("cordinates")
                     nearbyPage = 0
                    // Both coordinates being non-zero means a place was picked. Its name is shown
                    // highlighted, the premium banner may appear, and both lists load for it.
                    if (latlng?.latitude != 0.0 && latlng?.longitude != 0.0) {

                        tvNearBy.text = ApplicationGlobal.selectedLocationName
                        ApplicationGlobal.isLocationSelected = true
                        tvNearBy.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorSecondary
                            )
                        )
                        tvNearBy.compoundDrawables[0].setTint(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorSecondary
                            )
                        )
                        showPremiumBanner()

                        getHomeViewModel().fetchNearbyUsers(latlng?.latitude.toString(), latlng?.longitude.toString(),nearbyPage.toString(),true)

                        getHomeViewModel().loadStories(
                            page = nearbyPage.toString(),
                            isfav = false,
                            lat = latlng?.latitude ?: latitude,
                            lng = latlng?.longitude ?: longitude
                        )
                        // Set after the requests, so later pages from onLoadMore and later reloads
                        // use the picked place.
                        latitude = latlng?.latitude ?: latitude
                        longitude = latlng?.longitude ?: longitude
                        // "sendBroadCast" with type 2 is sent whether a place was applied or
                        // cleared.
                        LocalBroadcastManager.getInstance(requireContext())
                            .sendBroadcast(Intent("sendBroadCast").putExtra("type", 2))
                    }else{
                        // Clearing the name lets the next fix in onLocationReceived overwrite the
                        // companion coordinates again. The permission check below leads to that
                        // new device-based load.
                        ApplicationGlobal.selectedLocationName=""
                        tvNearBy.text = requireContext().getString(R.string.st_near_by)
                        ApplicationGlobal.isLocationSelected = false
                        tvNearBy.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )
                        tvNearBy.compoundDrawables[0].setTint(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )
                        // isLocationSelected was set to false just above, so hidePremiumBanner
                        // does not return early here.
                        hidePremiumBanner()

                        LocalBroadcastManager.getInstance(requireContext())
                            .sendBroadcast(Intent("sendBroadCast").putExtra("type", 2))


                        if(isAdded) {
                            ensureLocationPermission()
                        }
                    }

                } else if (broadCastType == 4) {
                    nearbyPage=0
                    getHomeViewModel().loadStories(page = nearbyPage.toString(), isfav = false,
                        lat = latitude, lng = longitude)
                } else {
                    nearbyPage = 0
                    getHomeViewModel().loadStories(page = nearbyPage.toString(), isfav = false, lat = latitude, lng = longitude)
                    getHomeViewModel().fetchNearbyUsers(latitude.toString(), longitude.toString(),nearbyPage.toString(),true)
                }
            } catch (e: Exception) {
            }
        }
    }
    override fun onLoadMore() {
        // While a first page is on its way (a place picked, a new fix), the old list's footer asks
        // for nothing: a later page asked now would make that first page be dropped as stale.
        if (getHomeViewModel().locationLoading.value == true) return
        // Raised before the request, so the first load after a new location asks for page 1.
        nearbyPage++
        getHomeViewModel().fetchNearbyUsers(latitude.toString(), longitude.toString(),
            nearbyPage.toString(), false)

    }

    // userActionType defaults to 2, which updates the favourite state from "isFav" (default 0) and
    // "userId" (default empty). Any other type marks that user as liked in the nearby adapter.
    private val userProfileReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) {
                return
            }
            try {
                if (intent != null && intent.getIntExtra("userActionType", 2) == 2) {
                    getNearbyAdapter().updateFavourite(
                        intent.getIntExtra("isFav",0),
                        intent.getStringExtra("userId") ?: ""
                    )
                } else {
                    getNearbyAdapter().markLiked(intent?.getStringExtra("userId")?:"")
                }
            } catch (e: Exception) {
                println(e)
            }
        }
    }
    // Kept as an explicit function because the property's getter is renamed above.
    fun getNearbyAdapter(): NearByAdapter {
        return this.nearbyAdapter
    }
    fun getHomeViewModel(): StoriesViewModel {
        return this.storiesViewModel
    }

    // Does nothing while a place is selected. Otherwise it hides the banner, icon and text
    // together, and only when the banner is visible.
    fun hidePremiumBanner(){
        if(ApplicationGlobal.isLocationSelected){
            return
        }
        if (requireView().findViewById<View>(R.id.viewPremium).visibility == View.VISIBLE)
        {
            requireView().findViewById<View>(R.id.viewPremium).visibility = View.GONE
            requireView().findViewById<View>(R.id.ivAppIcon).visibility = View.GONE
            requireView().findViewById<View>(R.id.tvGetPremium).visibility = View.GONE
        }

    }
    // Runs only when the banner is hidden and the user is known not to be premium. The same
    // slide-up animation then starts on all three views before they are made visible.
    fun showPremiumBanner(){
        if (requireView().findViewById<View>(R.id.viewPremium).visibility != View.VISIBLE && getPreferences().getUserData()?.user?.isPremium == false) {
            val rightLeft = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_smooth_slide_up)
            requireView().findViewById<View>(R.id.viewPremium).startAnimation(rightLeft)
            requireView().findViewById<View>(R.id.ivAppIcon).startAnimation(rightLeft)
            requireView().findViewById<View>(R.id.tvGetPremium).startAnimation(rightLeft)
            requireView().findViewById<View>(R.id.viewPremium).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.ivAppIcon).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.tvGetPremium).visibility = View.VISIBLE
        }
    }
    // Shared by every instance and readable from other classes. Both values stay 0.0 until the
    // first fix or picked place sets them.
    companion object{
        var latitude: Double = 0.0
        var longitude: Double = 0.0
    }
}
