/*
 * Lets the user report another user by picking one of eight fixed reasons and adding free text,
 * then submitting both with the user id. setupViews reads the "userId" argument, loads the reason
 * strings into the ReportAdapter, and wires the reason selector, submit button and root layout to
 * onClick. Tapping the selector shows or hides the RecyclerView of reasons. When the adapter calls
 * onReportSelected, the chosen name is shown, saved in selectedReason, and the list hides again.
 * Submit passes selectedReason, the trimmed text and userId to addReport, and blockedStatus
 * updates go to the UiUpdateObserver registered in observeViewModel.
 */
package com.app.pukka.views.dialgofragments

import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.camera.core.impl.utils.d
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserListViewModel
import com.app.pukka.views.activities.UiUpdateObserver
import com.app.pukka.views.adapters.ReportAdapter

class ReportUserDialog : BaseDialogFragment(), View.OnClickListener, ReportAdapter.ReportListener {

    /**
     * Replaced in setupViews by the eight reasons read from string resources.
     */
    var reasons = ArrayList<String>()
    var userId: String = ""
    /**
     * Empty until onReportSelected runs, so a submit before any pick sends an empty reason.
     */
    var selectedReason = ""
    private val viewModel: UserListViewModel by lazy { ViewModelProvider(this).get(UserListViewModel::class.java) }
    /**
     * The adapter is built with this dialog as its ReportListener, which is how onReportSelected
     * gets called.
     */
    private val adapter: ReportAdapter by lazy { ReportAdapter(this) }
    /**
     * Tracks whether rvReports is shown. A tap on spnrReasons flips it, and onReportSelected sets
     * it back to false.
     */
    var isReasonsListVisible = false

    override fun getLayoutResId(): Int = R.layout.dialog_report

    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        // If the bundle or key is missing, toString turns the null into the text "null".
        userId = arguments?.getString("userId").toString()
        requireView().findViewById<TextView>(ViewIds.tvTitle)
            .text = getString(R.string.st_report_user)
        requireView().findViewById<RecyclerView>(ViewIds.rvReports)
            .adapter = adapter
        reasons = arrayListOf(
            getString(R.string.st_bullying),
            getString(R.string.st_catfishing),
            getString(R.string.st_illigal_activity),
            getString(R.string.st_impersonation),
            getString(R.string.st_offering),
            getString(R.string.st_potential_violating_content),
            getString(R.string.st_racist),
            getString(R.string.st_spam)
        )
        // The adapter receives the same list object that reasons now holds.
        adapter.setItems(reasons)
        requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit)
            .setOnClickListener(this)
        // spnrReasons is a TextView used as the selector; a tap on it toggles the reason list.
        requireView().findViewById<TextView>(ViewIds.spnrReasons).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.rootView).setOnClickListener(this)
        requireView().findViewById<EditText>(ViewIds.etReport).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Updated on every edit, so 12 characters show "12/100". The 100 is display text
                // only and does not limit input.
                requireView().findViewById<TextView>(ViewIds.tvCount).text =
                    "${s.length}/100"
            }

        })
        requireView().findViewById<EditText>(ViewIds.etReport).isFocusable = true
        requireView().findViewById<EditText>(ViewIds.etReport).requestFocus()
    }

    override fun observeViewModel() {
        viewModel.blockedStatus.observe(this, UiUpdateObserver(4, this))
    }

    override fun getViewModel3(): BaseViewModel {
        return viewModel
    }

    /**
     * ReportListener callback carrying the picked reason's text.
     */
    override fun onReportSelected(name: String) {
        requireView().findViewById<TextView>(ViewIds.spnrReasons).text = name
        requireView().findViewById<TextView>(ViewIds.spnrReasons)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        selectedReason = name
        // Resets the flag together with hiding the list, so the next selector tap opens it again.
        isReasonsListVisible = false
        requireView().findViewById<RecyclerView>(ViewIds.rvReports).visibility = View.GONE
    }

    override fun onClick(view: View?) {
        // ignore clicks within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
        // Stores this click's time so that any click in the next 500 ms returns early.
        d.a_4 = SystemClock.elapsedRealtime()
        when (view?.id) {
            R.id.btnSubmit -> {
                // Sends selectedReason, which is empty if no reason was picked, the trimmed report
                // text, and userId.
                viewModel.addReport(
                    selectedReason,
                    requireView().findViewById<EditText>(ViewIds.etReport).text.toString().trim(),
                    userId
                )
            }
            R.id.spnrReasons -> {
                // Each tap flips the flag and the list's visibility together so the two stay in
                // step.
                if (isReasonsListVisible) {
                    isReasonsListVisible = false
                    requireView().findViewById<RecyclerView>(ViewIds.rvReports).visibility =
                        View.GONE
                } else {
                    isReasonsListVisible = true
                    requireView().findViewById<RecyclerView>(ViewIds.rvReports).visibility =
                        View.VISIBLE
                }
            }
            // A tap on the root layout closes the dialog.
            R.id.rootView -> dismiss()
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }
}
