/*
 * Phone-number login screen that greets the stored user name, lets the user pick a country through
 * CountryCodeDialogFragment, and exposes the entered dial code and number through data. The dialog
 * reports back through the target-fragment result path with request code 432. That result updates
 * the flag image and the dial-code text, which data reads later. The screen has no view model and
 * registers no observers.
 */
package com.app.pukka.views.fragments

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Country
import com.app.pukka.repository.models.RegisterDataModel
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.dialgofragments.CountryCodeDialogFragment
import com.facebook.drawee.view.SimpleDraweeView

@SuppressLint("SetTextI18n")
class LoginFragment : BaseFragment(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.fragment_login

    /**
     * Nothing to observe, since getViewModel returns null.
     */
    override fun getLayoutResId() {
    }

    override fun getViewModel(): BaseViewModel? = null

    /**
     * The phone login that OnboardingFragment submits: the picked dial code and the number.
     */
    val data: RegisterDataModel
        get() = RegisterDataModel(
            countryCode = requireView().findViewById<TextView>(ViewIds.tvCountryCode).text.toString(),
            number = requireView().findViewById<EditText>(ViewIds.etNumber).text.toString().trim()
        )

    override fun initViews(bundle: Bundle?) {

        // A non-blank stored name gives the st_hey text, a space and the name; a blank or empty
        // name falls back to st_welcome.
        if (preferences.userName.isNotBlank()) {
            requireView().findViewById<TextView>(ViewIds.tvHeaderText).text =
                getString(R.string.st_hey) + " " + preferences.userName
        } else {
            requireView().findViewById<TextView>(ViewIds.tvHeaderText).text =
                getString(R.string.st_welcome)
        }
        requireView().findViewById<TextView>(ViewIds.tvCountryCode).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCountryCode -> {
                CountryCodeDialogFragment().apply {
                    // The target fragment and request code 432 route the picked country back into
                    // onActivityResult below.
                    setTargetFragment(this@LoginFragment, 432)
                }.show(parentFragmentManager, getString(R.string.dialog))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picked country shows its flag and dial code, with the same "DO" mapping as sign-up.
        if (RESULT_OK == resultCode && requestCode == 432) {
            // Without a country extra the method returns, and the current flag and code stay as
            // they were.
            val country = data?.getParcelableExtra<Country>("country") ?: return
            // The flag drawable is looked up by name from the lowercased country code; for
            // example, "IN" becomes "in".
            requireView().findViewById<SimpleDraweeView>(ViewIds.sdvFlagImage).setImageResource(
                GeneralFunctions.getDrawableId(
                    requireContext(),
                    if (country.code == "DO") "do_flag" else country.code.lowercase()
                )
            )
            // This text is what data reads as countryCode when the number is submitted.
            requireView().findViewById<TextView>(ViewIds.tvCountryCode).text = country.dial_code
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
