/*
 * Lets the user report an event. It offers a toggleable list of nine fixed reasons, a free-text
 * box with a live character counter, and a submit button that sends the chosen reason, the trimmed
 * text and the event id through EventViewModel.sendReport. ReportAdapter calls back into
 * onReportSelected, which stores the reason, writes it into the spnrReasons label and hides the
 * list. Clicks pass a 500 ms repeat guard, and tapping rootView dismisses the dialog. The
 * reportSent result is observed through a DialogEventObserver.
 */
package com.app.pukka.views.dialgofragments

import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.EventViewModel
import com.app.pukka.views.activities.DialogEventObserver
import com.app.pukka.views.adapters.ReportAdapter
import kotlinx.android.synthetic.main.dialog_report.*

class ReportDialogFragment :
    BaseDialogFragment(), View.OnClickListener, ReportAdapter.ReportListener {

    override fun getLayoutResId(): Int = R.layout.dialog_report

    override fun getViewModel(): BaseViewModel = viewModel2

    val viewModel2: EventViewModel by lazy {
        ViewModelProvider(this).get(EventViewModel::class.java)
    }
    private val reasonsAdapter: ReportAdapter by lazy {
        ReportAdapter(this)
    }
    private var reasons = arrayListOf<String>()
    // Filled from the "eventId" argument; a missing argument becomes the string "null" through
    // toString.
    private var eventId = ""
    // Stays empty until onReportSelected runs; btnSubmit sends whatever it holds, with no check in
    // this class.
    private var selectedReason = ""

    override fun setupViews() {
        eventId = arguments?.getString("eventId").toString()
        with(rvReports) {
            adapter = reasonsAdapter
        }
        // The adapter shows the reasons in this order, and the stored reason is the localized text
        // itself, not an index.
        reasons = arrayListOf(
            getString(R.string.st_bullying),
            getString(R.string.st_catfishing),
            getString(R.string.st_illigal_activity),
            getString(R.string.st_impersonation),
            getString(R.string.st_offering),
            getString(R.string.st_pornography),
            getString(R.string.st_potential_violating_content),
            getString(R.string.st_racist),
            getString(R.string.st_spam)
        )
        reasonsAdapter.setItems(reasons)
        btnSubmit.setOnClickListener(this)
        spnrReasons.setOnClickListener(this)
        rootView.setOnClickListener(this)
        rootView.setOnClickListener(this)
        etReport.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the current length over 100, for example 37 typed characters gives
                // "37/100".
                tvCount.text = s.length.toString() + "/100"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one too quickly
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < DEFAULT_VALUE)
            return
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnSubmit -> {
                viewModel2.sendReport(
                    selectedReason,
                    etReport.text.toString().trim(),
                    eventId
                )
            }
            R.id.spnrReasons -> {
                // Each tap on the label flips the reason list between visible and gone.
                if (rvReports.visibility == View.VISIBLE)
                    rvReports.visibility = View.GONE
                else rvReports.visibility = View.VISIBLE
            }
            R.id.rootView -> {
                dismiss()
            }
        }
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun observeViewModel() {
        viewModel2.reportSent.observe(this, DialogEventObserver(4, this))
    }

    companion object {
        private const val DEFAULT_VALUE = 500
    }

    // Called by ReportAdapter when a row is chosen; the label shows the reason in colorWhite, and
    // the list closes.
    override fun onReportSelected(name: String) {
        spnrReasons.text = name
        spnrReasons.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        selectedReason = name
        rvReports.visibility = View.GONE
    }
}
