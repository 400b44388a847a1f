/*
 * Shows a full-screen event filter with a distance slider and a date range, both seeded from the
 * shared filter in ApplicationGlobal.eventFilter. setupViews copies the saved distance and dates
 * into this fragment's own fields. The slider and the range picker then change only those fields,
 * so nothing shared changes until Apply. Apply writes the fields back, marks the filter applied
 * and sends a local "eventFilter" broadcast. Reset replaces the shared filter with a fresh
 * EventFilter and broadcasts its values instead, and tapping the outer layout closes the dialog
 * without saving.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.models.EventFilter
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class EventFilterDialogFragment : BaseDialogFragment2(), View.OnClickListener {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Pending start of the range, in the yyyy-MM-dd'T'HH:mm:ss form that Apply stores and
     * broadcasts; it is set in setupViews and by the range picker.
     */
    private var startDate: String = ""
    private var endDate: String = ""
    /**
     * Pending slider value. The 100 here is replaced in setupViews by the saved distance before
     * any click can read it.
     */
    private var distance: Int = 100
    /**
     * No view model backs this dialog, which is why observeViewModel is empty.
     */
    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.layout_event_filter_view
    }

    override fun observeViewModel() {
    }

    override fun setupViews() {
        requireView().findViewById<ConstraintLayout>(R.id.clFilterView).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.etStartDate).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnApply).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvReset).setOnClickListener(this)
        // The slider and the field both start from the saved distance, so pressing Apply without
        // touching the slider keeps the old value.
        requireView().findViewById<SeekBar>(R.id.seekDistanceEvent).progress =
            ApplicationGlobal.eventFilter.filterData.distance
        distance = ApplicationGlobal.eventFilter.filterData.distance
        requireView().findViewById<SeekBar>(R.id.seekDistanceEvent)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Runs on every change, from the user or from code. 100 gets a plus sign, so
                    // 45 shows "45" and 100 shows "100+".
                    distance = progress
                    if (progress == 100) {
                        requireView().findViewById<TextView>(R.id.tvDistanceMax).text =
                            distance.toString() + "+"
                    } else {
                        requireView().findViewById<TextView>(R.id.tvDistanceMax).text =
                            distance.toString()
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        // The progress was set before the listener was attached, so the label for the saved value
        // has to be filled here.
        if (ApplicationGlobal.eventFilter.filterData.distance == 100) {
            requireView().findViewById<TextView>(R.id.tvDistanceMax).text =
                ApplicationGlobal.eventFilter.filterData.distance.toString() + "+"
        } else {
            requireView().findViewById<TextView>(R.id.tvDistanceMax).text =
                ApplicationGlobal.eventFilter.filterData.distance.toString()
        }

        // With no saved range, default to the period from now until the same time tomorrow
        if (ApplicationGlobal.eventFilter.filterData.startDate.isBlank()) {
            // Only a blank saved start triggers this default; the saved end is not checked on its
            // own.
            val currentTime: Date = Calendar.getInstance().time
            println("Current time => $currentTime")
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            startDate = dateFormat.format(currentTime)
            val cal = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            // Calendar.add rolls over month and year ends, so a start at 23:00 on the last day of
            // a month gives an end at 23:00 on the first of the next month.
            cal.add(Calendar.DAY_OF_YEAR, 1)
            endDate = sdf.format(cal.time)
        } else {
            startDate = ApplicationGlobal.eventFilter.filterData.startDate
            endDate = ApplicationGlobal.eventFilter.filterData.endDate
        }
        if (startDate.isNotBlank()) {
            // Both values are shown as dd/MM/yyyy joined by " - ", while the fields keep the full
            // timestamp with its time part.
            val dateRange: String = "${
                GeneralFunctions.reformatDate(
                    startDate,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd/MM/yyyy"
                )
            } - ${GeneralFunctions.reformatDate(endDate, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")}"
            requireView().findViewById<TextView>(R.id.etStartDate).text = dateRange
        }


    }

    override fun onClick(view: View?) {
        // Ignore repeated clicks within 500 ms
        val tooSoon = if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
            true
        } else {
            androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
            false
        }
        if (tooSoon) return
        when (view?.id) {
            // Tapping the background closes the dialog without writing anything to the shared
            // filter.
            R.id.clFilterView -> {
                dismiss()
            }
            R.id.etStartDate -> {
                val datePicker =
                    MaterialDatePicker.Builder.dateRangePicker()
                        .setTheme(R.style.ThemeOverlay_App_MaterialCalendar)
                        .build()
                datePicker.show(requireActivity().supportFragmentManager, datePicker.toString())
                // The selection is a pair of millisecond values. The label gets dd/MM/yyyy, and
                // the fields get the timestamp form. The fields change only on a positive click,
                // so cancelling the picker keeps the previous range.
                datePicker.addOnPositiveButtonClickListener { itRange ->
                    val startDate = GeneralFunctions.formatDate(itRange.first, "dd/MM/yyyy")
                    val endDate = GeneralFunctions.formatDate(itRange.second, "dd/MM/yyyy")
                    val dateRange = "$startDate - $endDate"
                    requireView().findViewById<TextView>(R.id.etStartDate).text = dateRange
                    this.startDate = GeneralFunctions.formatDate(itRange.first, "yyyy-MM-dd'T'HH:mm:ss")
                    this.endDate = GeneralFunctions.formatDate(itRange.second, "yyyy-MM-dd'T'HH:mm:ss")
                }
            }
            R.id.btnApply -> {
                // The shared filter is updated before the broadcast, so receivers that read
                // ApplicationGlobal see the same values as the extras. Distance travels as a
                // String, so receivers must parse it.
                ApplicationGlobal.eventFilter.filterData.endDate = this.endDate
                ApplicationGlobal.eventFilter.filterData.startDate = this.startDate
                ApplicationGlobal.eventFilter.filterData.distance = this.distance
                ApplicationGlobal.eventFilter.isApplied = true
                LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(
                        Intent(
                            "eventFilter"
                        ).putExtra("distance", this.distance.toString())
                            .putExtra("startDate", this.startDate)
                            .putExtra("endDate", this.endDate)
                    )
                androidx.camera.camera2.internal.t.m("sendBroadCast", "type", 0, LocalBroadcastManager.getInstance(requireContext()))
                dismiss()
            }
            R.id.tvReset -> {
                // The new EventFilter's defaults are broadcast, not this dialog's pending fields,
                // and isApplied takes whatever value a fresh EventFilter starts with.
                ApplicationGlobal.eventFilter = EventFilter()
                LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(
                        Intent("eventFilter").putExtra(
                            "distance",
                            ApplicationGlobal.eventFilter.filterData.distance.toString()
                        )
                            .putExtra("startDate", ApplicationGlobal.eventFilter.filterData.startDate)
                            .putExtra("endDate", ApplicationGlobal.eventFilter.filterData.endDate)
                    )
                androidx.camera.camera2.internal.t.m("sendBroadCast", "type", 0, LocalBroadcastManager.getInstance(requireContext()))

                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Tells the base dialog class to show this dialog full screen.
     */
    override fun isFullScreen(): Boolean {
        return true
    }
}
