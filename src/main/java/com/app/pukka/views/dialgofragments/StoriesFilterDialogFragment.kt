/*
 * Shows a full-screen filter panel for stories with a gender option list, a maximum-distance seek
 * bar, and online and verified-user switches. setupViews restores these controls from
 * ApplicationGlobal.storiesFilter and loads gender options either from stored preferences or
 * through InstagramViewModel. Clicks are debounced. Apply turns the controls into a
 * GetStoriesRequestModel, stores it as the new global filter and broadcasts it locally under the
 * action storiesFilter. Reset stores and broadcasts a StoriesFilter built with no arguments. Both
 * paths, and a tap on the background view, close the dialog.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Filter
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.GetStoriesRequestModel
import com.app.pukka.repository.models.StoriesFilter
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.InstagramViewModel
import com.app.pukka.views.activities.LiveDataObserver
import com.app.pukka.views.adapters.FilterAdapter

class StoriesFilterDialogFragment : BaseDialogFragment2(), View.OnClickListener {

    /**
     * Per-id view cache, filled by findCachedView and cleared in onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View>()
    val viewModel: InstagramViewModel by lazy {
        ViewModelProvider(this).get(InstagramViewModel::class.java)
    }

    override fun getViewModel(): BaseViewModel = viewModel
    private val adapter by lazy {
        FilterAdapter(this)
    }
    /**
     * Distance chosen on the seek bar. It starts at 100, which the label shows as "100+".
     */
    private var maxDistance = 100
    val filters = ArrayList<Filter>()
    /**
     * Filled on Apply, then both stored as the global filter and sent in the broadcast.
     */
    private val request = GetStoriesRequestModel()
    private val selectedOptions = ArrayList<String>()
    override fun getLayoutResId(): Int {
        return R.layout.layout_stories_filter_view
    }

    override fun findCachedView(index: Int): View? {
        // Returns the cached child view, or searches and caches it if not present
        var cachedView = viewCache[index]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(index) ?: return null
            viewCache[index] = cachedView
        }
        return cachedView
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun setupViews() {
        // Initialize views
        (findCachedView(ViewIds.clFilterView) as ConstraintLayout).setOnClickListener(
            this
        )
        (findCachedView(ViewIds.btnApply) as AppCompatButton).setOnClickListener(
            this
        )
        (findCachedView(ViewIds.tvReset) as TextView).setOnClickListener(
            this
        )
        (findCachedView(ViewIds.rvGender) as RecyclerView).adapter = adapter

        // Preference data, when present, is applied directly, so the view model fetch is skipped.
        if (preferences.getFilterData() != null) {
            applyFilterData(preferences.getFilterData()!!)
        } else {
            viewModel.fetchData()
        }

        (findCachedView(ViewIds.seekDistanceEvent) as SeekBar).progress = 100
        (findCachedView(ViewIds.seekDistanceEvent) as SeekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                maxDistance = progress
                // At 100 the label reads "100+"; any other value, for example 40, is shown as
                // "40".
                if (progress == 100) {
                    (findCachedView(ViewIds.tvDistanceMax) as TextView).text = "${maxDistance}+"
                } else {
                    (findCachedView(ViewIds.tvDistanceMax) as TextView).text = "${maxDistance}"
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        // The label is set directly because restoring the progress below fires onProgressChanged
        // only when the value differs from the current 100. A stored 100 therefore leaves
        // maxDistance at its initial 100, while a stored 40 updates it to 40 through the listener.
        if (ApplicationGlobal.storiesFilter.filterData.maxDistance == 100) {
            (findCachedView(ViewIds.tvDistanceMax) as TextView).text =
                "${ApplicationGlobal.storiesFilter.filterData.maxDistance}+"
        } else {
            (findCachedView(ViewIds.tvDistanceMax) as TextView).text =
                "${ApplicationGlobal.storiesFilter.filterData.maxDistance}"
        }
        (findCachedView(ViewIds.seekDistanceEvent) as SeekBar).progress =
            ApplicationGlobal.storiesFilter.filterData.maxDistance

        (findCachedView(ViewIds.swOnline) as Switch).isChecked =
            ApplicationGlobal.storiesFilter.filterData.online
        (findCachedView(ViewIds.swVerifiedUser) as Switch).isChecked =
            ApplicationGlobal.storiesFilter.filterData.verifiedUser
    }

    override fun onClick(v: View?) {
        // A click within 500 ms of the last accepted click is ignored. The time of the accepted
        // click is stored in d.a_4.
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500) {
            return
        }
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.clFilterView -> {
                dismiss()
            }
            R.id.tvReset -> {
                // Reset stores a StoriesFilter built with no arguments and broadcasts its
                // filterData. It uses the same action and extra key as Apply, so a receiver can
                // handle both the same way.
                ApplicationGlobal.storiesFilter =
                    StoriesFilter()
                requireContext().let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(
                        Intent("storiesFilter").putExtra(
                            "filterData",
                            ApplicationGlobal.storiesFilter.filterData
                        )
                    )
                }
                androidx.camera.camera2.internal.t.m(
                    "sendBroadCast",
                    "type",
                    0,
                    LocalBroadcastManager.getInstance(requireContext())
                )
                dismiss()
            }

            R.id.btnApply -> {
                // Collects, for every adapter item, the options that item marks as selected, in
                // the item's option order. options and selectedOptions must be non-null on every
                // item, or the !! throws.
                adapter.items.forEach {
                    for (i in it.options!!.indices) {
                        if (it.selectedOptions!!.contains(it.options!![i])) {
                            selectedOptions.add(it.options!![i])
                        }
                    }
                }

                val isNotEmpty = selectedOptions.isNotEmpty()

                // The filter id, name and type come from the item at defaultSelection (0). When
                // nothing is selected, the request's filter fields keep their earlier values.
                if (isNotEmpty) {
                    request.filter.filterId =
                        adapter.items.get(defaultSelection)._id
                    request.filter.filterName =
                        adapter.items.get(defaultSelection).filterName
                    request.filter.filterValue =
                        selectedOptions
                    request.filter.findType =
                        adapter.items.get(defaultSelection).filterType
                }
                request.maxDistance = maxDistance

                request.online = (findCachedView(ViewIds.swOnline) as Switch).isChecked
                request.verifiedUser =
                    (findCachedView(ViewIds.swVerifiedUser) as Switch).isChecked

                // The filter counts as inactive only when the distance is 100, both switches are
                // off and filterValue is a non-null empty list. For example, moving the bar to 40
                // makes it active. A null filterValue fails the == true check, so it also marks
                // the filter active.
                if (request.maxDistance == 100 && request.online.not() && request.verifiedUser.not() && request.filter.filterValue?.isEmpty() == true) {
                    ApplicationGlobal.storiesFilter =
                        StoriesFilter(request, false)
                } else {
                    ApplicationGlobal.storiesFilter =
                        StoriesFilter(request, true)
                }
                // The request object itself is sent as the filterData extra, so receivers get the
                // same values just stored globally.
                requireContext().let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(
                        Intent("storiesFilter").putExtra(
                            "filterData",
                            request
                        )
                    )
                }
                androidx.camera.camera2.internal.t.m(
                    "sendBroadCast",
                    "type",
                    0,
                    LocalBroadcastManager.getInstance(requireContext())
                )
                dismiss()
            }

        }
    }

    override fun observeViewModel() {
        viewModel.filterData.observe(this, LiveDataObserver(2, this))
    }

    fun applyFilterData(data: FilterData) {
        // Keeps only the filters named Gender. At least one must exist, because index
        // defaultSelection (0) is written next and would throw otherwise.
        filters.clear()
        data.myFilters?.let { response ->
            filters.addAll(response.filter {
                it.filterName == "Gender"
            })
        }
        // Preselects the options saved in the current global filter before the list is handed to
        // the adapter.
        filters[defaultSelection].selectedOptions =
            ApplicationGlobal.storiesFilter.filterData.filter.filterValue
        adapter.setFilters(filters)
    }

    companion object {
        /**
         * Index of the filter item whose selections are restored in applyFilterData and whose
         * identity Apply copies into the request.
         */
        const val defaultSelection = 0
    }

}
