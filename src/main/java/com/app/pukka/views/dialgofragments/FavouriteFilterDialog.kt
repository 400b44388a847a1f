/*
 * Shows a full-screen dialog where the user picks gender options, an age range and online and
 * verified switches, then writes them into the shared ApplicationGlobal.favouriteFilter. Gender
 * options come from the saved preferences filter data when present, otherwise from the view
 * model's fetch. That result arrives through observeViewModel and goes through the same
 * bindFilters. Age changes arrive through a0 and are kept in minAge and maxAge until Apply. Apply
 * and Reset each send a local favouriteIntent broadcast carrying the filter data and then dismiss.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.os.SystemClock
import android.view.View
import androidx.camera.camera2.internal.t
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.models.FavouriteFilterModel
import com.app.pukka.repository.models.Filter
import com.app.pukka.repository.models.FilterData
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.InstagramViewModel
import com.app.pukka.views.adapters.FilterAdapter
import com.brividex.rangeseekbar.RangeSeekBar
import kotlinx.android.synthetic.main.layout_favourite_filter_view.*

class FavouriteFilterDialog : BaseDialogFragment2(), View.OnClickListener,
    RangeSeekBar.b {

    // Created on first access and scoped to this fragment, so repeated calls return the same
    // instance.
    private val viewModel: InstagramViewModel by lazy {
        ViewModelProvider(this)[InstagramViewModel::class.java]
    }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun getLayoutResId(): Int = R.layout.layout_favourite_filter_view

    private val filterAdapter by lazy {
        FilterAdapter(this)
    }

    // Rebuilt on every bindFilters call and holds only filters named exactly Gender.
    private val filters = ArrayList<Filter>()

    private val selectedValues: ArrayList<String> = ArrayList()
    // The defaults 18 and 100 are also the values Apply treats as unchanged when it decides
    // isApplied.
    private var minAge = 18
    private var maxAge = 100


    override fun setupViews() {
        tvSeekingLabel.text = getString(R.string.st_favourite_filter)
        clFilterView.setOnClickListener(this)
        btnApply.setOnClickListener(this)
        tvReset.setOnClickListener(this)
        seekAge.g()
        seekAge.setListenerRealTime(this)
        rvGender.setAdapter(getAdapter())
        // Saved filter data skips the view model fetch; otherwise bindFilters runs later, when
        // filterData emits.
        if (preferences.getFilterData() != null)
            bindFilters(preferences.getFilterData()!!)
        else
            viewModel.fetchData()

        // The age bar and switches start from the global favourite filter, not from the saved
        // preferences data.
        seekAge.f(
            ApplicationGlobal.favouriteFilter.filterData.minAge,
            ApplicationGlobal.favouriteFilter.filterData.maxAge
        )
        swOnline.isChecked = ApplicationGlobal.favouriteFilter.filterData.online
        swVerifiedUser.isChecked = ApplicationGlobal.favouriteFilter.filterData.verifiedUser
    }

    override fun isFullScreen(): Boolean = true

    override fun observeViewModel() {

        // Null emissions are ignored, so the options bound before stay in place.
        viewModel.filterData.observe(this) {
            it?.let { details -> bindFilters(details) }
        }
    }

    fun getAdapter(): FilterAdapter {
        return filterAdapter
    }


    fun bindFilters(filterData: FilterData) {
        filters.clear()
        // If myFilters is null or has no Gender entry, the adapter receives an empty list.
        filterData.myFilters?.let { list -> filters.addAll(list.filter { it.filterName == "Gender" }) }
        // When a Gender filter is present, its saved selections are restored onto the first
        // one.
        filters.firstOrNull()?.selectedOptions = ApplicationGlobal.favouriteFilter.filterData.filter.filterValue
        getAdapter().setFilters(filters)
        tvAge.text = ApplicationGlobal.favouriteFilter.filterData.minAge.toString()
        // A max of 100 is shown with a plus sign; for example, a saved range of 25 to 100 shows 25
        // and 100+.
        if (ApplicationGlobal.favouriteFilter.filterData.maxAge == 100) tvAgeMax.text =
            ApplicationGlobal.favouriteFilter.filterData.maxAge.toString() + "+"
        else tvAgeMax.text = ApplicationGlobal.favouriteFilter.filterData.maxAge.toString()
    }

    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
        d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            // Closes without writing anything to the global filter.
            R.id.clFilterView -> {
                dismiss()
            }

            R.id.tvReset -> {
                // A fresh FavouriteFilterModel replaces the global one, so the broadcast carries
                // its default filter data.
                ApplicationGlobal.favouriteFilter = FavouriteFilterModel()
                LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(
                        Intent("favouriteIntent").putExtra(
                            "filterData",
                            ApplicationGlobal.favouriteFilter.filterData
                        )
                    )
                t.m(
                    "sendBroadCast",
                    "type",
                    0,
                    LocalBroadcastManager.getInstance(requireContext())
                )
                dismiss()
            }

            R.id.btnApply -> {
                val selected = selectedValues
                // Walks every adapter filter in option order and adds each option found in its
                // selectedOptions; for options Male and Female with Female selected, Female is
                // added. Both lists must be non-null here.
                for (item in getAdapter().items) {
                    for (i in item.options!!.indices) {
                        if (item.selectedOptions!!.contains(item.options!![i])) {
                            selected.add(item.options!![i])
                        }
                    }
                }
                // With nothing selected, only the saved gender values are cleared.
                if (selected.isNotEmpty()) {
                    // A non-empty selection guarantees that items[0] exists; the id, name and type
                    // come from that first item only.
                    ApplicationGlobal.favouriteFilter.filterData.filter.apply {
                        filterId = getAdapter().items[0]._id
                        filterName = getAdapter().items[0].filterName
                        filterValue = selected
                        findType = getAdapter().items[0].filterType
                    }
                } else {
                    ApplicationGlobal.favouriteFilter.filterData.filter.filterValue = selected
                }
                // Age and switch values are written whether or not a gender is chosen. With ages
                // 18 to 100, both switches off and no gender, the check below leaves isApplied
                // false; moving the max to 80 makes it true.
                ApplicationGlobal.favouriteFilter.filterData.apply {
                    this.minAge = this@FavouriteFilterDialog.minAge
                    this.maxAge = this@FavouriteFilterDialog.maxAge
                    this.online = swOnline.isChecked
                    this.verifiedUser =
                        swVerifiedUser.isChecked
                }
                // The filter counts as applied unless every option is still at its default
                ApplicationGlobal.favouriteFilter.isApplied =
                    !(minAge == 18 && maxAge == 100 && !swOnline.isChecked && !swVerifiedUser.isChecked && selected.isEmpty())
                // The extra carries only filterData, so isApplied stays in the global model.
                LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(
                        Intent("favouriteIntent").putExtra(
                            "filterData",
                            ApplicationGlobal.favouriteFilter.filterData
                        )
                    )
                t.m(
                    "sendBroadCast",
                    "type",
                    0,
                    LocalBroadcastManager.getInstance(requireContext())
                )
                dismiss()
            }
        }
    }

    override fun p() {

    }

    // Shows the range in the labels, with a max of 100 shown as 100+, and stores both values. They
    // reach the global filter only when Apply is pressed.
    override fun a0(minAge: Int, maxAge: Int) {
        tvAge.text = (minAge).toString()

        if (maxAge == 100) {

            tvAgeMax.text = (maxAge).toString() + "+"
        } else {

            tvAgeMax.text = (maxAge).toString()

        }
        this.minAge = minAge
        this.maxAge = maxAge
    }

    companion object {
        private val DEFAULT_COUNT = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
