/*
 * Collects sign-up details: name, email, phone number with a country dial code, and date of birth.
 * On start it matches the network country ISO code against a bundled country list and shows that
 * country's flag and dial code. Tapping the code opens CountryCodeDialogFragment, whose pick
 * returns through onActivityResult with request code 432. Tapping the date field opens a
 * bottom-sheet picker whose save button is handled by DobPickerClickListener, which writes
 * dateOfBirth. The data property reads every field at the moment it is accessed.
 */
package com.app.pukka.views.fragments

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.repository.models.Country
import com.app.pukka.repository.models.RegisterDataModel
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.dialgofragments.CountryCodeDialogFragment
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_sign_up.*
import org.json.JSONArray
import org.json.JSONException
import java.io.IOException
import java.util.Locale

class SignUpFragment : BaseFragment(), View.OnClickListener {


    /**
     * Held in yyyy-MM-dd form, and stays empty until a valid date is saved in the picker.
     */
    var dateOfBirth: String = ""

    /**
     * The sign-up form that OnboardingFragment submits; it sets termsConditions itself.
     */
    val data: RegisterDataModel
        get() = RegisterDataModel(
            name = etFirstName.text.toString().trim(),
            lastName = etLastName.text.toString().trim(),
            email = etEmail.text.toString().trim(),
            countryCode = tvCountryCode.text.toString(),
            number = etNumber.text.toString().trim(),
            dob = dateOfBirth
        )

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sign_up
    }

    override fun onClick(v: View?) {
        // Shares the 500 ms click gate with GiftHubFragment, so a tap soon after one there is also
        // dropped.
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500) {
            return
        }
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.tvCountryCode -> {
                CountryCodeDialogFragment().apply {
                    // This request code must match the 432 branch in onActivityResult for the
                    // chosen country to be applied.
                    setTargetFragment(this@SignUpFragment, 432)
                }.show(parentFragmentManager, getString(R.string.dialog))
            }
            R.id.etDob -> {
                hideKeyboard()
                val bottomSheetDialog = BottomSheetDialog(requireContext())
                val view = (this.view as ViewGroup).inflateView(R.layout.layout_date_time_picker)
                view.findViewById<TextView>(R.id.tvDateTitle).text = getString(R.string.dob)
                // Allows past dates, which a birth date needs.
                view.findViewById<SingleDateAndTimePicker>(R.id.single_day_picker)
                    .setMustBeOnFuture(false)
                view.findViewById<TextView>(R.id.tvSave)
                    .setOnClickListener(
                        DobPickerClickListener(
                            view,
                            this,
                            bottomSheetDialog
                        )
                    )
                bottomSheetDialog.setContentView(view)
                bottomSheetDialog.show()
            }
        }
    }

    override fun getLayoutResId() {
    }


    override fun initViews(savedInstanceState: Bundle?) {
        tvCountryCode.setOnClickListener(this)
        etDob.setOnClickListener(this)

        val tm =
            (requireContext() as BaseAppCompactActivity).getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The network ISO code is compared in upper case against each Country code, so gb matches
        // GB.
        val countryCodeValue = tm.networkCountryIso
        val countryList = ArrayList<Country>()
        val inputStream = resources.openRawResource(R.raw.countries_data)
        try {
            val jsonString = inputStream.bufferedReader().use { it.readText() }
            // Each array element is parsed by Gson into a Country, and a read or JSON error is
            // printed. Such an error leaves the list empty or partly filled, after which no
            // country may match.
            if (jsonString.isNotEmpty()) {
                val jsonArray = JSONArray(jsonString)
                val gson = Gson()
                for (i in 0 until jsonArray.length()) {
                    countryList.add(gson.fromJson(jsonArray.getString(i), Country::class.java))
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val country =
            countryList.firstOrNull { it.code == countryCodeValue.uppercase() }

        // DO uses the drawable name do_flag, and other codes are lowercased, so FR gives fr. Any
        // exception here is printed and leaves the flag and dial code as they were.
        try {
            sdvFlagImage.setImageResource(
                GeneralFunctions.getDrawableId(
                    requireContext(), if (country?.code == "DO")
                        "do_flag"
                    else country?.code.toString().lowercase()
                )
            )
            tvCountryCode.text = country?.dial_code
        } catch (e: Exception) {
            println(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result with request code 432 is handled, and a missing country extra
        // returns without changing anything.
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                432 -> {
                    data?.let {
                        val country = it.getParcelableExtra<Country>("country") ?: return
                        country?.let {
                            if (!it.code.orEmpty()
                                    .startsWith("do")
                            ) it.code?.lowercase(Locale.US)
                        }

                        // Uses the same flag-name rule as initViews, but here code must be
                        // non-null or the assertion throws.
                        sdvFlagImage.setImageResource(
                            GeneralFunctions.getDrawableId(
                                requireContext(),
                                if (country.code == "DO")
                                    "do_flag"
                                else country.code!!.lowercase()
                            )
                        )

                        tvCountryCode.text = country?.dial_code
                    }
                }
            }
        }
    }

}
