/*
 * Lets the user report a story by picking a reason from a collapsible list, typing details and
 * submitting both with the story id to UserListViewModel. The story id comes from the "storyId"
 * argument. The eight reason strings go into ReportAdapter, whose selection callback fills the
 * reason label and collapses the list. reasonsExpanded and the list's visibility change together
 * in the selection callback and in the label tap, so they stay in step. Submit, label and backdrop
 * taps all pass through one debounced onClick.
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
import com.app.pukka.views.activities.ObserverDispatcher
import com.app.pukka.views.adapters.ReportAdapter

class ReportStoryDialog : BaseDialogFragment(),
    View.OnClickListener, ReportAdapter.ReportListener {

    private var reasonsExpanded = false
    private var reasons: ArrayList<String> = arrayListOf()
    private var storyId = ""
    /**
     * Stays empty until a reason is picked and is sent as it is, so a submit without a selection
     * passes an empty reason.
     */
    private var selectedReason = ""

    /**
     * Scoped to this dialog, and also handed to the base class through getViewModel3.
     */
    private val reportViewModel : UserListViewModel by lazy {
        ViewModelProvider(this).get(UserListViewModel::class.java)
    }

    private val reasonsAdapter: ReportAdapter by lazy { ReportAdapter(this) }

    companion object {
        const val placeholderInt = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_report
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getViewModel3() : BaseViewModel? {
        return reportViewModel
    }

    override fun observeViewModel() {
        // Observed with the dialog as the lifecycle owner, so delivery follows the dialog's
        // lifecycle.
        reportViewModel.blockedStatus.observe(this, ObserverDispatcher(3, this))
    }

    override fun setupViews() {
        storyId = arguments?.getString("storyId").toString()

        requireView().findViewById<TextView>(ViewIds.tvTitle).text = getString(R.string.st_report_story)

        val rvReasons = requireView().findViewById<RecyclerView>(ViewIds.rvReports)
        rvReasons.adapter = reasonsAdapter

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

        reasonsAdapter.setItems(reasons)

        requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.spnrReasons).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.rootView).setOnClickListener(this)

        requireView().findViewById<EditText>(ViewIds.etReport).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the current length over 100; for example, typing "hello" shows "5/100".
                requireView().findViewById<TextView>(ViewIds.tvCount).text = s.length.toString() + "/100"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })

        requireView().findViewById<EditText>(ViewIds.etReport).isFocusable = true
        requireView().findViewById<EditText>(ViewIds.etReport).requestFocus()
    }

    override fun onReportSelected(name: String) {
        requireView().findViewById<TextView>(ViewIds.spnrReasons).text = name
        requireView().findViewById<TextView>(ViewIds.spnrReasons).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        selectedReason = name

        // Picking a reason also closes the list and clears the flag, so the next label tap opens
        // the list again.
        reasonsExpanded = false
        requireView().findViewById<RecyclerView>(ViewIds.rvReports).visibility = View.GONE
    }

    override fun onClick(view: View?) {
        // ignore taps that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - d.a_4 < 500){
            return
        }
        else{
            d.a_4 = SystemClock.elapsedRealtime()
        }

        when (view?.id) {
            R.id.btnSubmit -> {
                // The details text is trimmed before sending. The reason and story id go as
                // stored.
                reportViewModel.submitReport(selectedReason, requireView().findViewById<EditText>(ViewIds.etReport).text.toString().trim(), storyId)
            }
            R.id.rootView -> {
                // A tap on the backdrop closes the dialog, under the same debounce as the other
                // taps.
                dismiss()
            }
            R.id.spnrReasons -> {
                if (reasonsExpanded) {
                    reasonsExpanded = false
                    requireView().findViewById<RecyclerView>(ViewIds.rvReports).visibility = View.GONE
                }
                else {
                    reasonsExpanded = true
                    requireView().findViewById<RecyclerView>(ViewIds.rvReports).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
