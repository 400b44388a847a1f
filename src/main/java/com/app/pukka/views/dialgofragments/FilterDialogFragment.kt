/*
 * Shows a full-screen dialog where the user sets an age range, a distance, three switches and two
 * lists of filters, then hands them to UserViewModel. setupViews wires the click and seek
 * listeners and shows the distance and online controls only to premium users. It then fills the
 * controls from filters stored as JSON under "allFilters" in preferences, or asks the view model
 * to load them when that parse yields null. updateFilters and a0 keep minAge, maxAge and
 * maxDistance in step with the labels, and the save click sends these fields, the switches,
 * FilterAdapter3's weight and height values and both adapters' lists.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.FiltersData
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserViewModel
import com.app.pukka.views.activities.StoryUpdateObserver
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.adapters.CategoryFilterAdapter
import com.app.pukka.views.adapters.FilterAdapter
import com.app.pukka.views.adapters.FilterAdapter3
import com.google.gson.Gson
import com.brividex.rangeseekbar.RangeSeekBar

class FilterDialogFragment : BaseDialogFragment2(), RangeSeekBar.b, View.OnClickListener {

    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this), so the
     * observers, save and reset all talk to the same instance.
     */
    private val viewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }
    /**
     * Both adapters are built lazily with this fragment; their items and categories are read as
     * they stand when save is clicked.
     */
    private val freeFilterAdapter: FilterAdapter by lazy {
        FilterAdapter(this)
    }
    private val advanceFilterAdapter: CategoryFilterAdapter by lazy {
        CategoryFilterAdapter(this)
    }
    /**
     * These defaults are what save sends if neither updateFilters, a0 nor the distance bar has
     * changed them; maxDistance stays 0 until one of them writes a value.
     */
    private var minAge: Int = 18
    private var maxAge = 100
    private var maxDistance = 0

    /**
     * Returns the same lazy instance that getViewModel reports to the base class.
     */
    fun getViewModel2() = viewModel

    override fun isFullScreen(): Boolean = true
    override fun getLayoutResId(): Int = R.layout.layout_filter_view
    override fun getViewModel(): BaseViewModel? = getViewModel2()

    override fun observeViewModel() {
        // Loaded filters fill the controls; an applied or a cleared filter refreshes the feed and
        // the toolbar's filter icon, then closes the dialog.
        getViewModel2().filtersData.observe(this, ChangeObserver(0, this))
        getViewModel2().filtersLoaded.observe(this, StoryUpdateObserver(1, this))
        getViewModel2().filterCleared.observe(this, StoryUpdateObserver(1, this))
    }

    override fun setupViews() {
        requireView().findViewById<ConstraintLayout>(ViewIds.clFilterView)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.btnSave)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvReset)
            .setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.viewNonPremium)
            .setOnClickListener(this)
        // This runs 500 ms later on the current thread's looper, after the rest of setupViews,
        // including any synchronous applySavedFilters call below. It sets only the bar, to the
        // stored minAge and maxAge, not the age labels.
        Handler(Looper.myLooper()!!).postDelayed({
            // If the view has been destroyed before the 500 ms delay ends, view is null and
            // nothing happens.
            view?.findViewById<RangeSeekBar>(ViewIds.seekAge)
                ?.f(minAge, maxAge)
        }, 500)
        requireView().findViewById<RecyclerView>(ViewIds.rvFreeFilters)
            .adapter = freeFilterAdapter
        requireView().findViewById<RecyclerView>(ViewIds.rvAdvanceFilters)
            .adapter = advanceFilterAdapter
        // userData must already be stored; the !! throws if it is null.
        if (preferences.userData!!.user.isPremium) {
            requireView().findViewById<RecyclerView>(ViewIds.rvFreeFilters)
                .visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.tvAdvanceLabel).visibility =
                View.GONE
            requireView().findViewById<View>(ViewIds.viewNonPremium)
                .visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.tvDistanceLabel).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvDis)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvDisMax)
                .visibility = View.VISIBLE
            requireView().findViewById<View>(ViewIds.viewDis)
                .visibility = View.VISIBLE
            requireView().findViewById<SeekBar>(ViewIds.seekDistance)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvOnlineNow).visibility =
                View.VISIBLE
            requireView().findViewById<Switch>(ViewIds.swOnline)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvHeaderText)
                .text = getString(R.string.st_unlimited_filters)

        } else {
            requireView().findViewById<RecyclerView>(ViewIds.rvFreeFilters)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvAdvanceLabel).visibility =
                View.VISIBLE
            requireView().findViewById<View>(ViewIds.viewNonPremium)
                .visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvDistanceLabel).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tvDis)
                .visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.tvDisMax)
                .visibility = View.GONE
            requireView().findViewById<View>(ViewIds.viewDis)
                .visibility = View.GONE
            requireView().findViewById<SeekBar>(ViewIds.seekDistance)
                .visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.tvOnlineNow).visibility =
                View.GONE
            requireView().findViewById<Switch>(ViewIds.swOnline)
                .visibility = View.GONE
            requireView().findViewById<TextView>(ViewIds.tvDistanceLabel)
                .setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimaryText
                    )
                )
            requireView().findViewById<TextView>(ViewIds.tvHeaderText)
                .text = getString(R.string.st_be_in_control)
            requireView().findViewById<TextView>(ViewIds.tvDis)
                .setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimaryText
                    )
                )
            requireView().findViewById<SeekBar>(ViewIds.seekDistance)
                .progressBackgroundTintList = ContextCompat.getColorStateList(
                requireContext(),
                R.color.colorPrimaryText
            )
            requireView().findViewById<SeekBar>(ViewIds.seekDistance)
                .secondaryProgressTintList = ContextCompat.getColorStateList(
                requireContext(),
                R.color.colorPrimaryText
            )
            requireView().findViewById<SeekBar>(ViewIds.seekDistance)
                .progressTintList = ContextCompat.getColorStateList(
                requireContext(),
                R.color.colorPrimaryText
            )
            requireView().findViewById<SeekBar>(ViewIds.seekDistance)
                .isFocusable = false
            requireView().findViewById<SeekBar>(ViewIds.seekDistance)
                .isEnabled = false
            requireView().findViewById<SeekBar>(ViewIds.seekDistance)
                .thumbTintList = ContextCompat.getColorStateList(
                requireContext(),
                R.color.colorPrimaryText
            )
        }
        requireView().findViewById<RangeSeekBar>(ViewIds.seekAge)
            .g()
        requireView().findViewById<RangeSeekBar>(ViewIds.seekAge)
            .setListenerRealTime(this)
        // Registered before updateFilters runs below, so the progress set there also passes
        // through this listener.
        requireView().findViewById<SeekBar>(ViewIds.seekDistance)
            .setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                // fromUser is not checked, so programmatic changes update maxDistance and the
                // label too: progress 100 shows "100+", progress 42 shows "42".
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    maxDistance = progress
                    if (progress == 100)
                        requireView().findViewById<TextView>(
                            ViewIds.tvDisMax
                        ).text = progress.toString() + "+"
                    else
                        requireView().findViewById<TextView>(
                            ViewIds.tvDisMax
                        ).text = progress.toString()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {

                }
            })
        // The stored JSON is parsed twice, once for the null test and again for the call;
        // malformed JSON makes Gson throw here instead of falling back to loading.
        if (Gson().fromJson(
                preferences.preferences.getString("allFilters", ""),
                FiltersData::class.java
            ) != null
        )
            updateFilters(
                Gson().fromJson(
                    preferences.preferences.getString(
                        "allFilters",
                        ""
                    ),
                    FiltersData::class.java
                )
            )
        else
            getViewModel2().loadSeekingFilters(true)
        dialog?.window?.statusBarColor = ContextCompat.getColor(
            requireContext(),
            R.color.colorMediumBlack
        )
    }

    override fun onClick(view: View?) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500) return
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (view?.id) {
            // A tap on the outer container closes the dialog without saving.
            R.id.clFilterView -> {
                dismiss()
            }
            // Ages and distance come from the fields, not the widgets, so they hold whatever a0,
            // updateFilters or the distance listener last wrote. Weight and height are read from
            // FilterAdapter3's class-level values rather than from an adapter held by this dialog.
            R.id.btnSave -> {
                getViewModel2().applyFilters(
                    minAge, maxAge, maxDistance,
                    requireView().findViewById<Switch>(ViewIds.swOnline).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swVerifiedUser).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swProfileVideos).isChecked,
                    FilterAdapter3.minWeightKg,
                    FilterAdapter3.maxWeightKg,
                    FilterAdapter3.minHeightCm,
                    FilterAdapter3.maxHeightCm,
                    freeFilterAdapter.items,
                    advanceFilterAdapter.categories
                )
            }
            // Only asks the view model to clear; the controls are not reset here.
            R.id.tvReset -> {
                getViewModel2().clearFilters()
            }
            R.id.viewNonPremium -> {
                startActivity(
                    Intent(
                        requireContext(),
                        com.app.pukka.views.activities.SubscriptionActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * Copies a loaded FiltersData into every control and into minAge, maxAge and maxDistance, so a
     * save with no edits resends the same values. seekingAge must be non-null; the !! throws
     * otherwise.
     */
    fun updateFilters(data: FiltersData) {
        requireView().findViewById<RangeSeekBar>(ViewIds.seekAge)
            .f(data?.seekingAge!!.min, data.seekingAge.max)
        minAge = data.seekingAge.min
        maxAge = data.seekingAge.max
        requireView().findViewById<TextView>(ViewIds.tvAge).text =
            data.seekingAge.min.toString()
        // An upper age of exactly 100 is shown as "100+", any other value as the plain number.
        if (data.seekingAge.max == 100)
            requireView().findViewById<TextView>(ViewIds.tvAgeMax).text =
                data.seekingAge.max.toString() + "+"
        else
            requireView().findViewById<TextView>(ViewIds.tvAgeMax).text =
                data.seekingAge.max.toString()
        // Setting progress fires onProgressChanged, which already sets maxDistance and tvDisMax;
        // the next lines repeat that so the result holds even when no listener is attached yet.
        requireView().findViewById<SeekBar>(ViewIds.seekDistance).progress =
            data.seekingDistance.max
        maxDistance = data.seekingDistance.max
        if (data.seekingDistance.max == 100)
            requireView().findViewById<TextView>(ViewIds.tvDisMax).text =
                data.seekingDistance.max.toString() + "+"
        else
            requireView().findViewById<TextView>(ViewIds.tvDisMax).text =
                data.seekingDistance.max.toString()
        requireView().findViewById<Switch>(ViewIds.swOnline).isChecked =
            data.isShowOnline
        requireView().findViewById<Switch>(ViewIds.swVerifiedUser).isChecked =
            data.isShowVerifiedUsers
        requireView().findViewById<Switch>(ViewIds.swProfileVideos).isChecked =
            data.isShowUsersWithProfileVideos
        // A null list is skipped, leaving that adapter's current contents in place.
        data.freeFilters?.let { freeFilterAdapter.setFilters(it) }
        // The category list is set 100 ms after the free list, on the calling thread's looper;
        // myLooper()!! throws if this runs on a thread without one.
        Handler(Looper.myLooper()!!).postDelayed({
            data.allFilters?.let { advanceFilterAdapter.setFilters(it) }
        }, 100)
    }

    /**
     * Writes the given range into the age labels and into minAge and maxAge, which save then
     * sends; with min 25 and max 100 the labels read "25" and "100+".
     */
    override fun a0(min: Int, max: Int) {
        requireView().findViewById<TextView>(ViewIds.tvAge).text = min.toString()
        if (max == 100)
            requireView().findViewById<TextView>(ViewIds.tvAgeMax).text =
                max.toString() + "+"
        else
            requireView().findViewById<TextView>(ViewIds.tvAgeMax).text = max.toString()
        minAge = min
        maxAge = max
    }

    // Nothing to do here
    override fun p() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
