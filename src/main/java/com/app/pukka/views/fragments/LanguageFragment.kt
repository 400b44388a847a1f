/*
 * Shows a spinner of six fixed language names and a submit button. Submitting replaces the main
 * container with OnboardingFragment, and a click closer than 500 ms to the previous one is
 * dropped.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatButton
import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.LanguageAdapter
import com.app.pukka.viewmodels.BaseViewModel

class LanguageFragment : BaseFragment(), View.OnClickListener, LanguageAdapter.LanguageListener {

    private val languageAdapter by lazy { LanguageAdapter(requireActivity(), this, true) }

    private var languages: ArrayList<String> = arrayListOf()

    override fun getLayoutId() = R.layout.fragment_language

    override fun getViewModel(): BaseViewModel? = null

    /**
     * Both views are looked up through ViewIds, so the layout must contain those ids, or the null
     * view makes the call throw.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit).setOnClickListener(this)
        languages = arrayListOf("Hindi", "English", "Bulgarian", "Spanish", "French", "German")
        // Each spinner row is inflated from spinner_text_view.
        val arrayAdapter = ArrayAdapter(requireContext(), R.layout.spinner_text_view, languages)
        requireView().findViewById<Spinner>(ViewIds.spnrLanguage).adapter = arrayAdapter
        requireView().findViewById<Spinner>(ViewIds.spnrLanguage).onItemSelectedListener = NoOpItemListener()
    }

    override fun getLayoutResId() {
    }

    override fun onLanguageSelected(name: String) {

    }

    /**
     * elapsedRealtime is monotonic, so wall-clock changes do not affect the throttle. For example,
     * with a stored 9,700 and a current 10,000 the gap is 300 < 500 and the click is dropped,
     * while 10,300 gives 600 and the click proceeds.
     */
    override fun onClick(v: View?) {
        // ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - d.a_4 < 500) {
            return
        }
        // The time is stored before the id check, so a click on any view starts a new 500 ms
        // window.
        d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnSubmit -> {
                // The host must be a BaseAppCompactActivity, or the cast throws.
                ActivityHelpers.showFragment((requireContext() as BaseAppCompactActivity), null,
                    R.id.flMainContainerMain, OnboardingFragment(),
                    R.animator.slide_right_in, R.animator.slide_right_out, false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
