/*
 * Runs a search screen that switches between place search through the Places client and user
 * search through the view model, chosen by searchMode. Each keystroke in etSearch reposts one
 * runnable on a handler, so only the text that sits unchanged for the debounce delay is searched.
 * Picking a result stores it in the recent-search model kept in preferences, which holds separate
 * users and location lists; the removal callbacks take entries back out and refresh the history
 * adapters. A picked place has its coordinates fetched and sent in a "story" local broadcast
 * before the screen goes back. initViews must run first, since it creates placesClient and the
 * map.
 */
package com.app.pukka.views.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.models.Prediction
import com.app.pukka.repository.models.RecentSearchModel
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.PredictionsCallback
import com.app.pukka.viewmodels.UserSearchViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.StoryUpdateObserver
import com.app.pukka.views.adapters.LocationSearchAdapter
import com.app.pukka.views.adapters.SearchHistoryAdapter
import com.app.pukka.views.adapters.UserSearchAdapter
import com.app.pukka.views.adapters.UserSearchHistoryAdapter
import com.app.pukka.views.interfaces.PredictionCallback
import com.app.pukka.views.interfaces.UsersPredictionCallback
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.android.synthetic.main.fragment_search.*

class SearchFragment : BaseFragment(), View.OnClickListener, UsersPredictionCallback,
    PredictionCallback, OnMapReadyCallback {

    // Set only in initViews, so the location search and place fetch must not run before it.
    lateinit var placesClient: PlacesClient
    // DEFAULT_TYPE equals LOCATION_TYPE, so the screen starts in location mode, and any value
    // other than USER_TYPE is searched as a location.
    var searchMode = DEFAULT_TYPE
    private var googleMap: GoogleMap? = null
    // Counts profiles opened by non-premium users; it is held per fragment instance and resets to
    // 0 on every third opening.
    private var selectionCount = 0

    // Typing is debounced before the results are refreshed
    private val handler = Handler(Looper.myLooper()!!)
    private val debounceDelayMs = 200L
    // Reads the text when it fires rather than when it was posted, so it searches whatever is
    // typed once the delay ends.
    private val searchRunnable = Runnable {
        if (searchMode == USER_TYPE) {
            updateUserResults(etSearch.text.toString().trim())
        } else {
            updateLocationResults(etSearch.text.toString().trim())
        }

    }
    // Adds the tapped user to the stored user history unless contains finds it already there, then
    // opens that user's profile. If the stored model has no user list, a new RecentSearchModel
    // holding just this user is saved instead.
    override fun onUsersShown(usersList: UsersList) {
        if (preferences.getRecentSearch()?.users != null) {
            val add = preferences.getRecentSearch()?.users?.contains(usersList) == false
            if (add) {
                val recentSearch = preferences.getRecentSearch()
                recentSearch?.users?.add(usersList)
                recentSearch?.location = preferences.getRecentSearch()?.location

                if (recentSearch != null) {
                    preferences.saveRecentSearch(recentSearch)
                }
            }
        } else {
            val recentSearchModel = RecentSearchModel()
            recentSearchModel.users?.add(usersList)
            preferences.saveRecentSearch(recentSearchModel)
        }
        // For a non-premium user, the third opening resets the counter and makes the call below
        // with the local broadcast manager. For example, openings 1 and 2 only raise the count,
        // and opening 3 sets it back to 0.
        if (!ApplicationGlobal.isPremium) {
            selectionCount++
            if (selectionCount == 3) {
                selectionCount = 0
                androidx.camera.camera2.internal.t.m(
                    "intentDashboard",
                    "broadCastType",
                    0,
                    LocalBroadcastManager.getInstance(requireContext())
                )
            }

        }
        // The profile is shown in the main container with slide animations, using the user's _id
        // and the argument 1.
        ActivityHelpers.showFragment(requireContext() as BaseAppCompactActivity,
            null, R.id.flMainContainerMain, UserProfileFragment.newInstanceWithDefault(usersList._id,1),
            R.animator.slide_right_in, R.animator.slide_right_out, false)
    }

    // Removes this user from the saved history, then rebuilds the history adapter from a fresh
    // read of preferences. The !! needs a saved model that has a user list.
    override fun onUsersLoaded(usersList: UsersList) {
        val recentSearchModel = preferences.getRecentSearch()
        recentSearchModel?.users?.remove(usersList)
        if (recentSearchModel != null) {
            preferences.saveRecentSearch(recentSearchModel)
        }
        recentUsersAdapter.users.clear()
        recentUsersAdapter.users.addAll(preferences.getRecentSearch()?.users!!)
        recentUsersAdapter.notifyDataSetChanged()
    }

    // The dialog and keyboard are handled before the asynchronous fetch. Success dismisses the
    // dialog after going back; failure goes to PlaceNotFoundListener.
    override fun onPredictionShown(prediction: Prediction) {
        messenger.showLoadingDialog()
        hideKeyboard()
        // Only the ID and coordinates are requested, which is all the broadcast below needs.
        val placeFields = listOf(Place.Field.ID, Place.Field.LAT_LNG)
        val request = FetchPlaceRequest.newInstance(prediction.place_id, placeFields)
        placesClient.fetchPlace(request)
            .addOnSuccessListener(FunctionConsumer { result ->
                val place = (result as FetchPlaceResponse).place
                // Keeps the text before the first comma. For example, "Paris, France" becomes
                // "Paris", and a description with no comma is kept whole. The same cut is stored
                // as cityName below.
                ApplicationGlobal.selectedLocation = prediction.description.toString().substringBefore(",")
                // Receivers of "story" get the place's LatLng under the key "cordinates" and a
                // type of 0.
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                    Intent("story")
                        .putExtra("cordinates", place.latLng)
                        .putExtra("type", 0)
                )
                // Matches the user history logic. A prediction already in the list is not added
                // twice, and a missing list is replaced by a new model with this prediction alone.
                if (preferences.getRecentSearch()?.location != null) {
                    val add = preferences.getRecentSearch()?.location?.contains(prediction) == false
                    if (add) {
                        val recentSearchModel = preferences.getRecentSearch()
                        prediction.cityName = prediction.description.toString().substringBefore(",")
                        recentSearchModel?.location?.add(prediction)
                        recentSearchModel?.users = preferences.getRecentSearch()?.users
                        if (recentSearchModel != null) {
                            preferences.saveRecentSearch(recentSearchModel)
                        }
                    }
                } else {
                    val recentSearchModel = RecentSearchModel()
                    prediction.cityName = prediction.description.toString().substringBefore(",")
                    recentSearchModel.location?.add(prediction)
                    preferences.saveRecentSearch(recentSearchModel)
                }
                (requireContext() as BaseAppCompactActivity).onBackPressed()
                messenger.dismissDialog()
            })
            .addOnFailureListener(PlaceNotFoundListener())
    }

    // Keeps the map and centres it on a single marker at HomeFragment's stored latitude and
    // longitude.
    override fun onMapReady(googleMap: GoogleMap) {
        (googleMap).also { this.googleMap = it }

        this.googleMap?.let { map ->
            val location = LatLng(HomeFragment.latitude, HomeFragment.longitude)
            map.addMarker(MarkerOptions().position(location))
            map.moveCamera(CameraUpdateFactory.newLatLng(location))
        }

    }

    // Unlike the adapters below, this is a Lazy object and not a delegated property, so callers
    // read it through .value.
    val usersAdapter = lazy {
        UserSearchAdapter(this)
    }

    val locationsAdapter: LocationSearchAdapter by lazy {
        LocationSearchAdapter(this)
    }

    private val recentUsersAdapter: UserSearchHistoryAdapter by lazy {
        UserSearchHistoryAdapter(this)
    }

    private val recentLocationsAdapter: SearchHistoryAdapter by lazy {
        SearchHistoryAdapter(this)
    }

    // Renames the JVM getter so it does not clash with the getViewModel() override below, which
    // would otherwise have the same JVM signature.
    @get:JvmName("viewModelLazy")
    private val viewModel: UserSearchViewModel by lazy {
        ViewModelProvider(this).get(
            UserSearchViewModel::class.java
        )
    }

    override fun getViewModel() = viewModel

    override fun getLayoutId() = R.layout.fragment_search

    // MapView needs its lifecycle calls forwarded by hand. onCreate and onResume are called here,
    // and onPause and onDestroy are called in onDestroyView.
    override fun initViews(savedInstanceState: Bundle?) {
        tvLocations.setOnClickListener(this)
        tvUsers.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        ivResetSearch.setOnClickListener(this)
        tvClearAll.setOnClickListener(this)
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)

        mapView.onResume()

        etSearch.setFocusable(true);
        etSearch.requestFocus();

        val inputMethodManager =
            hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(2, 1);

        // Places must be initialized before createClient is called, so these two lines keep this
        // order.
        Places.initialize(requireContext().applicationContext, "YOUR_PLACES_API_KEY");
        placesClient = Places.createClient(requireContext());

        rvListUsers.adapter = locationsAdapter

        if (!ApplicationGlobal.selectedLocation.isBlank()) {
            ivResetSearch.visibility = View.VISIBLE
        }
        // The saved location is put in the box before the watcher is attached, so this prefill
        // does not schedule a debounced search.
        etSearch.setText(ApplicationGlobal.selectedLocation)
        etSearch


            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Cancels any pending search and reposts it. For example, keys typed 100 ms apart
                // run only one search, 200 ms after the last key.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    handler.removeCallbacks(searchRunnable)
                    handler.postDelayed(searchRunnable, debounceDelayMs)
                }

                override fun afterTextChanged(s: Editable) {
                }
            })

        // Starts with a blank query, which shows either the location history or the map, even when
        // the box was prefilled.
        updateLocationResults("")
    }

    // Results of viewModel.searchUsers come back through usersListLiveData, which is observed with
    // this fragment as lifecycle owner.
    override fun getLayoutResId() {
        viewModel.usersListLiveData.observe(this, StoryUpdateObserver(5, this))
    }

    // The two tabs each set the mode, the hint, the list adapter and the highlight colours, then
    // refresh straight away. The setText in each also fires the watcher, which schedules another
    // refresh after the delay.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvLocations -> {
                searchMode = LOCATION_TYPE
                etSearch.setText(ApplicationGlobal.selectedLocation)
                etSearch.hint = getString(R.string.st_search_location_tagline)
                rvListUsers.adapter = locationsAdapter
                tvLocations
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
                tvUsers
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryText))
                viewLocation
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
                viewUser
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                updateLocationResults(etSearch.text.toString().trim())
            }
            R.id.tvUsers -> {
                searchMode = USER_TYPE
                // User mode always starts from an empty box, so the call below gets a blank query
                // and shows the user history or the empty message.
                etSearch.setText("")
                etSearch.hint = getString(R.string.st_search_user_tagline)
                rvListUsers.adapter = usersAdapter.value
                tvLocations
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryText))
                tvUsers
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
                viewLocation
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                viewUser
                    .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
                updateUserResults(etSearch.text.toString().trim())
            }
            R.id.ivResetSearch -> {
                // Clears the box and broadcasts coordinates of (0, 0) with type 0 on the same
                // "story" action used when a place is picked.
                etSearch.setText("")
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                    Intent("story")
                        .putExtra("cordinates", LatLng(0.0,0.0))
                        .putExtra("type", 0)
                )
            }

            R.id.ivBack -> {
                (requireContext() as BaseAppCompactActivity).onBackPressed()
                hideKeyboard()
            }

            R.id.tvClearAll -> {
                // Empties only the history list of the current mode, keeps the other list, and
                // hides the history panel. The !! needs a saved model.
                if (searchMode == LOCATION_TYPE) {
                    val recentSearchModel = preferences.getRecentSearch()
                    recentSearchModel?.location?.clear()
                    preferences.saveRecentSearch(recentSearchModel!!)
                    clRecentSearch.visibility = View.GONE
                } else {
                    val recentSearchModel = preferences.getRecentSearch()
                    recentSearchModel?.users?.clear()
                    preferences.saveRecentSearch(recentSearchModel!!)
                    clRecentSearch.visibility = View.GONE
                }
            }

        }
    }

    // Removes this prediction from the saved location history and rebuilds the history adapter
    // from preferences. The !! needs a stored location list.
    override fun onPredictionSelected(prediction: Prediction) {
        val recentSearchModel = preferences.getRecentSearch()
        recentSearchModel?.location?.remove(prediction)
        if (recentSearchModel != null) {
            preferences.saveRecentSearch(recentSearchModel)
        }
        recentLocationsAdapter.predictions.clear()
        recentLocationsAdapter.predictions.addAll(preferences.getRecentSearch()?.location!!)
        recentLocationsAdapter.notifyDataSetChanged()
    }


    // Removes the pending search so it cannot run against views that are gone, then ends the map's
    // lifecycle.
    override fun onDestroyView() {
        handler.removeCallbacks(searchRunnable)
        mapView?.onPause()
        mapView?.onDestroy()
        super.onDestroyView()
    }

    // The Places request is asynchronous, so the layout below is set before any predictions come
    // back.
    private fun updateLocationResults(query: String) {
        // A typed place is looked up through the places client; its predictions fill the list.
        if (query.isNotBlank()) {
            placesClient.findAutocompletePredictions(
                FindAutocompletePredictionsRequest.builder().setQuery(query).build()
            ).addOnSuccessListener(FunctionConsumer(PredictionsCallback(SearchPredictionsCallback(this))))
        }

        tvNoData.visibility = View.GONE
        tvTagLine.visibility = View.GONE
        val hasRecentSearches = preferences.getRecentSearch()?.location?.isNotEmpty() == true

        // Recent places and a blank query show the history and hide the map. Recent places and
        // typed text show the map. No history with a blank query shows the map. No history with
        // typed text leaves the map as it was.
        if (hasRecentSearches) {
            if (query.isBlank()) {
                // Show recentSearchLayout if there are recent searches and searchQuery is blank
                clRecentSearch.visibility =
                    View.VISIBLE
                mapView.visibility = View.GONE
                viewMapBg.visibility = View.GONE
                rvRecentSearch.adapter =
                    recentLocationsAdapter
                recentLocationsAdapter.predictions.clear()
                recentLocationsAdapter.predictions.addAll(preferences.getRecentSearch()?.location!!)
                recentLocationsAdapter.notifyDataSetChanged()

            } else {
                // Hide recentSearchLayout if searchQuery is not blank
                clRecentSearch.visibility = View.GONE
                mapView.visibility = View.VISIBLE
                viewMapBg.visibility = View.VISIBLE
            }
        } else {
            // Hide recentSearchLayout if there are no recent searches
            clRecentSearch.visibility = View.GONE

            // Check if the searchQuery is blank
            if (query.isBlank()) {
                mapView.visibility = View.VISIBLE
                viewMapBg.visibility = View.VISIBLE
            }
            tvNoData.visibility = View.GONE
            tvTagLine.visibility = View.GONE
        }

    }

    // The search runs only for non-blank text, and the layout is updated at once without waiting
    // for the results.
    private fun updateUserResults(query: String) {
        // A typed name is searched; the results arrive in usersListLiveData.
        if (query.isNotBlank()) {
            viewModel.searchUsers(query, false)
        }
        // Check if there are any recent searches
        val hasRecentSearches = preferences.getRecentSearch()?.users?.isNotEmpty() == true

        // The map is hidden in every branch of user mode. The history panel appears only when
        // stored users exist and the query is blank.
        if (hasRecentSearches) {
            if (query.isBlank()) {
                // Show recentSearchLayout if there are recent searches and searchQuery is blank
                clRecentSearch.visibility = View.VISIBLE
                mapView.visibility = View.GONE
                viewMapBg.visibility = View.GONE
                rvRecentSearch.adapter = recentUsersAdapter
                recentUsersAdapter.users.clear()
                recentUsersAdapter.users.addAll(preferences.getRecentSearch()?.users!!)
                recentUsersAdapter.notifyDataSetChanged()
            } else {
                // Hide recentSearchLayout if searchQuery is not blank
                clRecentSearch.visibility = View.GONE
                mapView.visibility = View.GONE
                viewMapBg.visibility = View.GONE
            }
        } else {
            // Hide recentSearchLayout if there are no recent searches
            clRecentSearch.visibility = View.GONE

            // With no stored users, the empty-state text is set to the user search message.
            mapView.visibility = View.GONE
            viewMapBg.visibility = View.GONE
            // Check if the searchQuery is blank
            if (query.isBlank()) {
                tvNoData.visibility = View.VISIBLE
                tvTagLine.visibility = View.VISIBLE
            }
            tvNoData.text = getString(R.string.st_empty_user_search)
            tvTagLine.visibility = View.GONE
        }
    }


    // DEFAULT_TYPE and LOCATION_TYPE share the value 0, so the two names select the same mode.
    companion object {
        const val DEFAULT_TYPE = 0
        const val LOCATION_TYPE = 0
        const val USER_TYPE = 1
    }
}
