/*
 * setupViews fills the gender list from saved filter data, or asks InstagramViewModel to fetch it;
 * observeViewModel routes the fetched filterData through an ObserverDispatcher. Apply builds a
 * GetLiveRequestModel from the adapter's selections and the switch, while Reset puts back a fresh
 * LiveFilter. Both then broadcast the filterData and close the dialog.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Filter
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.GetLiveRequestModel
import com.app.pukka.repository.models.LiveFilter
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.InstagramViewModel
import com.app.pukka.views.activities.ObserverDispatcher
import com.app.pukka.views.adapters.FilterAdapter

/**
 * Filters the live streams by gender and verified users. The choice is kept in
 * ApplicationGlobal.liveFilter and sent to LiveFragment with a "liveStream" broadcast.
 */
class LiveFilterDialogFragment : BaseDialogFragment2(), View.OnClickListener {

    /**
     * The view model is scoped to this dialog, so a fetch started in setupViews is delivered to
     * this dialog's observer.
     */
    private val viewModel: InstagramViewModel by lazy {
        ViewModelProvider(this).get(InstagramViewModel::class.java)
    }
    private val adapter by lazy { FilterAdapter(this) }
    /**
     * Holds only the "Gender" filters; bindFilterData clears and refills it on each call.
     */
    private val filters = ArrayList<Filter>()

    override fun getLayoutResId(): Int = R.layout.layout_live_filter_view

    override fun getViewModel(): BaseViewModel = viewModel

    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        (findCachedView(ViewIds.clFilterView) as ConstraintLayout).setOnClickListener(this)
        (findCachedView(ViewIds.btnApply) as AppCompatButton).setOnClickListener(this)
        (findCachedView(ViewIds.tvReset) as TextView).setOnClickListener(this)
        (findCachedView(ViewIds.rvGender) as RecyclerView).adapter = adapter
        (findCachedView(ViewIds.swVerifiedUser) as Switch).isChecked =
            ApplicationGlobal.liveFilter.filterData.verifiedUser
        // Saved filter data fills the gender list at once; else it is fetched.
        if (preferences.getFilterData() != null) {
            bindFilterData(preferences.getFilterData()!!)
        } else {
            viewModel.fetchData()
        }
    }

    override fun observeViewModel() {
        viewModel.filterData.observe(this, ObserverDispatcher(2, this))
    }

    /** Shows the "Gender" filters with the options chosen before. */
    fun bindFilterData(data: FilterData) {
        filters.clear()
        // Only filters named exactly "Gender" are kept. With myFilters null or no match, the
        // adapter gets an empty list.
        data.myFilters?.let { response -> filters.addAll(response.filter { it.filterName == "Gender" }) }
        if (filters.isNotEmpty())
            // The saved choice has one filterValue list, so it is restored into the first gender
            // filter only.
            filters[0].selectedOptions = ApplicationGlobal.liveFilter.filterData.filter.filterValue
        adapter.setFilters(filters)
    }

    override fun onClick(v: View?) {
        // The timestamp field is also written by BanCountriesDialogFragment. A click within 500 ms
        // of the last click handled by either dialog is dropped.
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500) return
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            // Tapping the outer view closes the dialog without touching the stored filter.
            R.id.clFilterView -> dismiss()
            R.id.tvReset -> {
                // Reset still broadcasts, so listeners receive the default filterData in place of
                // the old choice.
                ApplicationGlobal.liveFilter = LiveFilter()
                sendFilter()
            }
            R.id.btnApply -> {
                val request = GetLiveRequestModel()
                val selected = ArrayList<String>()
                // This keeps each option that is also in selectedOptions, in options order. For
                // example, options [A, B, C] with selected [C, A] adds A, then C.
                adapter.items.forEach { item ->
                    item.options?.filter { item.selectedOptions?.contains(it) == true }?.let { selected.addAll(it) }
                }
                // With nothing selected, the request's filter stays at its defaults. Otherwise id,
                // name and type come from the first item, while the values may come from any item.
                if (selected.isNotEmpty()) {
                    request.filter.filterId = adapter.items[0]._id
                    request.filter.filterName = adapter.items[0].filterName
                    request.filter.filterValue = selected
                    request.filter.findType = adapter.items[0].filterType
                }
                request.verifiedUser = (findCachedView(ViewIds.swVerifiedUser) as Switch).isChecked
                // The flag is true when a gender is chosen or the switch is on; no gender with the
                // switch off gives false.
                ApplicationGlobal.liveFilter =
                    LiveFilter(request, selected.isNotEmpty() || request.verifiedUser)
                sendFilter()
            }
        }
    }

    private fun sendFilter() {
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
            Intent("liveStream").putExtra("filterData", ApplicationGlobal.liveFilter.filterData)
        )
        androidx.camera.camera2.internal.t.m(
            "sendBroadCast", "type", 0, LocalBroadcastManager.getInstance(requireContext())
        )
        dismiss()
    }
}
