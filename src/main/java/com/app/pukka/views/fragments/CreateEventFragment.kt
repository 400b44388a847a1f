/*
 * Drives a form for entering an event, in add or update mode, with up to six images, start and end
 * dates and times, a dialing code and an address. initViews connects the clickable views to
 * onClick, fills the event-type spinner, tries to prefill the country from the network and
 * registers fullAddressReceiver, which onDestroyView unregisters. Picking or deleting images
 * changes imageList, and refreshImagePreviews then redraws all six slots from that list. On
 * submit, onClick checks the required fields in a fixed order and either posts one validation
 * error or sets interestedSaved, which getLayoutResId observes. submitEvent reads every field and
 * calls addEvent or updateEvent depending on fromMode, and in update mode onResume requests the
 * existing event's detail and stores eventId.
 */
package com.app.pukka.views.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Country
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.StoragePaths
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.EventViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.ChangeObserver
import com.app.pukka.views.activities.LiveDataDispatchObserver
import com.app.pukka.views.activities.LiveDataUpdateObserver
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.activities.showFragment
import com.app.pukka.views.dialgofragments.CountryCodeDialogFragment
import com.app.pukka.views.dialgofragments.ImagePreviewFragment
import com.app.pukka.views.dialgofragments.WebViewDialogFragment
import com.app.pukka.views.utils.CheckableLinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

class CreateEventFragment : MediaPickerFragment(), View.OnClickListener {

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so
     * getViewModel, the observers in getLayoutResId, the validation in onClick and submitEvent all
     * use the same instance.
     */
    private val viewModel: EventViewModel by lazy {
        ViewModelProvider(this).get(EventViewModel::class.java)
    }
    /**
     * Image paths or file names in slot order: index 0 to 5 maps to userImage1 to userImage6.
     * onImagesSelected appends to it, the delete icons remove from it, and ImagePreviewFragment
     * receives it along with the tapped index.
     */
    val imageList = ArrayList<String>()
    /**
     * Read from the "from" argument in initViews. DEFAULT_FROM (0) makes submitEvent add a new
     * event and any other value makes it update one; the value 1 also makes onResume load the
     * existing event.
     */
    var fromMode = 0
    /**
     * The four date and time fields start blank, and each must be non-blank before the submit
     * check passes. startDate must also parse with the pattern used in showDatePicker, because it
     * supplies the end date's minimum.
     */
    var startDate = ""
    var endDate = ""
    var startTime = ""
    /**
     * Filled from the "eventId" argument in onResume when fromMode is 1, and passed as the first
     * argument to updateEvent.
     */
    var eventId = ""
    var endTime = ""
    /**
     * Written by fullAddressReceiver. Both stay 0.0 until an address broadcast arrives, and
     * submitEvent sends them as strings, so 0.0 goes out as "0.0".
     */
    var latitude = 0.0
    var longitude = 0.0
    var pendingAction = 0

    companion object {
        /**
         * The fromMode value that makes submitEvent call addEvent instead of updateEvent.
         */
        const val DEFAULT_FROM = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_create_event
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    /**
     * Registers the three LiveData observers with this fragment as the lifecycle owner.
     * interestedSaved is the value onClick sets to true once every required field passes its
     * check.
     */
    override fun getLayoutResId() {
        viewModel.eventCreated.observe(this, LiveDataDispatchObserver(5, this))
        viewModel.eventDetail.observe(this, LiveDataUpdateObserver(5, this))
        viewModel.interestedSaved.observe(this, ChangeObserver(4, this))
    }

    /**
     * Pairs with the registration in initViews, so each created view adds the receiver once and
     * each destroyed view removes it once.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(fullAddressReceiver)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled. The code 432 is the request code that onClick sets
        // on CountryCodeDialogFragment, and that result carries a Country under the "country"
        // extra.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 432 && data != null) {
                val country = data.getParcelableExtra<Country>("country")
                if (country != null) {
                    var code = country.code
                    if (!code.startsWith("do")) {
                        code = country.code.lowercase(Locale.US)
                    }
                    // The flag drawable is looked up by the lowercased country code, except that
                    // "DO" maps to "do_flag"; for example, "GB" looks up "gb".
                    requireView().findViewById<ImageView>(ViewIds.sdvFlagImg).setImageResource(
                        GeneralFunctions.getDrawableId(
                            requireContext(),
                            if (country.code == "DO") "do_flag" else country.code.lowercase()
                        )
                    )
                    // The dial code shown here is read back verbatim by submitEvent as the phone's
                    // country code.
                    requireView().findViewById<TextView>(ViewIds.tvCountryCode).text =
                        country.dial_code
                }
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        requireView().findViewById<TextView>(ViewIds.tvToolbarTitle).text =
            getString(R.string.st_submit_event_detail)
        // The !! means the fragment must be created with arguments holding a "from" int; without
        // arguments this throws.
        fromMode = arguments?.getInt("from")!!
        // Listens for local broadcasts with the action "createEvent". That is the same string the
        // address field passes as "from" when it opens ChooseLocationFragment.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(fullAddressReceiver, IntentFilter("createEvent"))
        // Every view below routes to onClick, which dispatches on the clicked view's id.
        requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit).setOnClickListener(this)
        requireView().findViewById<SimpleDraweeView>(ViewIds.userImage6).setOnClickListener(this)
        requireView().findViewById<SimpleDraweeView>(ViewIds.userImage1).setOnClickListener(this)
        requireView().findViewById<SimpleDraweeView>(ViewIds.userImage2).setOnClickListener(this)
        requireView().findViewById<SimpleDraweeView>(ViewIds.userImage3).setOnClickListener(this)
        requireView().findViewById<SimpleDraweeView>(ViewIds.userImage4).setOnClickListener(this)
        requireView().findViewById<SimpleDraweeView>(ViewIds.userImage5).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivDeleteOne).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivDeleteTwo).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivDeleteThree).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivDeleteFour).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivDeleteFive).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivDeleteSix).setOnClickListener(this)
        requireView().findViewById<EditText>(ViewIds.etStartDate).setOnClickListener(this)
        requireView().findViewById<EditText>(ViewIds.etEndDate).setOnClickListener(this)
        requireView().findViewById<EditText>(ViewIds.etStartTime).setOnClickListener(this)
        requireView().findViewById<EditText>(ViewIds.etEndTime).setOnClickListener(this)
        requireView().findViewById<EditText>(ViewIds.etFullAddress).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvCountryCode).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvTerms).setOnClickListener(this)
        // The order matters: position 0 is offline and position 1 is online, and the spinner
        // listener shows or hides the address field by position.
        val spinnerArray: ArrayList<String> = ArrayList()
        spinnerArray.add(getString(R.string.st_offline))
        spinnerArray.add(getString(R.string.st_online))
        val spinnerArrayAdapter = ArrayAdapter(
            requireContext(), R.layout.spinner_text_view, spinnerArray
        )
        requireView().findViewById<Spinner>(ViewIds.spnrEventType).adapter = spinnerArrayAdapter
        requireView().findViewById<Spinner>(ViewIds.spnrEventType)
            .onItemSelectedListener = buildEventTypeSpinnerListener()

        requireView().findViewById<EditText>(ViewIds.etEventDisc)
            .addTextChangedListener(AboutMeTextWatcher2(this))
        requireView().findViewById<EditText>(ViewIds.etEventTitle)
            .addTextChangedListener(EventTitleWatcher(this))
        requireView().findViewById<EditText>(ViewIds.etEventDisc).setOnTouchListener(EventDiscTouchListener())
        requireView().findViewById<EditText>(ViewIds.etEventWevSite)
            .setOnFocusChangeListener(FocusChangeDispatcher(0, this))

        // Prefills the flag and dial code by uppercasing the network country ISO and matching it
        // against Country.code from loadCountries. Any exception is printed, and the layout's
        // default flag and code remain.
        try {
            val telephonyManager =
                (requireContext() as BaseAppCompactActivity).getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val countryCodeValue = telephonyManager.networkCountryIso
            val allCountries = loadCountries()
            val currentCountry = allCountries.firstOrNull { it.code == countryCodeValue.uppercase() }
            requireView().findViewById<ImageView>(ViewIds.sdvFlagImg).setImageResource(
                GeneralFunctions.getDrawableId(
                    requireContext(),
                    if (currentCountry?.code == "DO") "do_flag" else currentCountry?.code.toString()
                        .lowercase()
                )
            )
            requireView().findViewById<TextView>(ViewIds.tvCountryCode).text =
                currentCountry?.dial_code
        } catch (ex: Exception) {
            println(ex)
        }
        // Builds the terms line from two strings. The first is coloured white and the policy
        // string is coloured colorSecondary, so the tappable policy part stands out; tapping
        // tvTerms opens the policy page.
        val build = SpannableStringBuilder()
        val ssb = SpannableString(
            getString(R.string.st_by_submit_your_event)
        )
        ssb.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.white)),
            0,
            getString(R.string.st_by_submit_your_event).length,
            0
        )
        build.append(ssb)
        val ssb1 = SpannableString(
            getString(R.string.st_policies)
        )
        ssb1.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorSecondary)),
            0,
            getString(R.string.st_policies).length,
            0
        )
        build.append(ssb1)
        requireView().findViewById<TextView>(ViewIds.tvTerms)
            .setText(build, TextView.BufferType.SPANNABLE)
    }

    /**
     * Opens a bottom sheet date picker, where from 0 means the start date and 1 means the end
     * date. For the start date the minimum and default are now. For the end date they come from
     * startDate, so the end cannot be set earlier than the start. The save button passes the
     * inflated view, from, this fragment and the sheet to DatePickerConfirmListener.
     */
    fun showDatePicker(from: Int) {
        val datePickerDialog = BottomSheetDialog(requireContext())
        val dialog = (view as ViewGroup).inflateView(R.layout.layout_date_time_picker)
        dialog.findViewById<TextView>(ViewIds.tvDateTitle).text =
            getString(if (from == 0) R.string.st_start_date else R.string.st_end_date)
        val minDateDate = if (from == 1) {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val calendar = Calendar.getInstance()
            // If parse returns null, the current time is used as the minimum instead.
            val c = sdf.parse(startDate) ?: Date()
            calendar.time = c
            calendar.add(Calendar.DATE, 0)
            Date(calendar.timeInMillis)
        } else {
            val calendar = Calendar.getInstance()
            Date(calendar.timeInMillis)
        }
        dialog.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker)
            .setDefaultDate(minDateDate)
        dialog.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).minDate = minDateDate
        // On top of minDate, the picker is also limited to future values.
        dialog.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).setMustBeOnFuture(true)
        dialog.findViewById<TextView>(ViewIds.tvSave)
            .setOnClickListener(DatePickerConfirmListener(dialog, from, this, datePickerDialog))
        datePickerDialog.setContentView(dialog)
        datePickerDialog.show()
    }

    /**
     * Reuses the same sheet layout, showing only the hour and minute wheels in 12-hour AM/PM form.
     * from 0 means the start time and 1 means the end time, and the save button hands off to
     * DateTimePickerClickListener with the same four values that the date picker uses.
     */
    fun showTimePicker(from: Int) {
        val datePickerDialog = BottomSheetDialog(requireContext())
        val dialog = (view as ViewGroup).inflateView(R.layout.layout_date_time_picker)
        dialog.findViewById<TextView>(ViewIds.tvDateTitle).text =
            getString(if (from == 0) R.string.st_start_time else R.string.st_end_time)
        dialog.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).setDisplayMinutes(true);
        dialog.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).setDisplayHours(true);
        dialog.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).setDisplayDays(false);
        dialog.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).setIsAmPm(true);
        dialog.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).setDisplayMonths(false);
        dialog.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).setDisplayYears(false);
        dialog.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker)
            .setDisplayDaysOfMonth(false);
        dialog.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).setCurved(true);
        dialog.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).setCurvedMaxAngle(45);
        dialog.findViewById<TextView>(ViewIds.tvSave)
            .setOnClickListener(
                DateTimePickerClickListener(
                    dialog,
                    from,
                    this,
                    datePickerDialog
                )
            )
        datePickerDialog.setContentView(dialog)
        datePickerDialog.show()
    }

    private fun buildEventTypeSpinnerListener(): AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 (offline) shows the address field. Any other position (online) sets
                // it to GONE, so it takes no space in the layout.
                if (position == 0) {
                    requireView().findViewById<EditText>(R.id.etFullAddress).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<EditText>(R.id.etFullAddress).visibility = View.GONE
                }

            }


            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }

        }
    }

    /**
     * New images go after the existing ones, so they fill the first empty slots in order; for
     * example, with two images already chosen, one new image lands in userImage3.
     */
    override fun onImagesSelected(images: ArrayList<String>) {
        imageList.addAll(images)
        refreshImagePreviews()
    }

    /**
     * handles data received from receiver
     */
    private val fullAddressReceiver = object : BroadcastReceiver() {
        // Does nothing when context is null. Otherwise it fills the address field and the
        // coordinates from the "fullAddress", "latitude" and "longitude" extras, and each
        // coordinate defaults to 0.0. Any exception, such as requireView throwing when no view
        // exists, is discarded and leaves the earlier values in place.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                try {
                    val etFullAddressView =
                        requireView().findViewById<EditText>(ViewIds.etFullAddress)
                    etFullAddressView.setText(intent?.getStringExtra("fullAddress"))
                    latitude = intent?.getDoubleExtra("latitude", 0.0)!!
                    longitude = intent.getDoubleExtra("longitude", 0.0)
                } catch (ex: Exception) {
                }
            }
        }
    }

    /**
     * Redraws all six slots from imageList on every call, so after a removal the later images
     * shift left. For example, with three images, deleting slot 1 moves images 2 and 3 into slots
     * 1 and 2 and hides slot 3's delete icon. A plain file name is loaded from the URL that
     * GeneralFunctions.getEventImageUrl builds, and any other entry is treated as a local file
     * path.
     */
    fun refreshImagePreviews() {
        if (imageList.getOrNull(0) != null) {
            requireView().findViewById<SimpleDraweeView>(ViewIds.userImage1)
                .setImageURI(
                    if (GeneralFunctions.isPlainFileName(imageList[0])) {
                        GeneralFunctions.getEventImageUrl(
                            imageList[0]
                        )
                    } else {
                        GeneralFunctions.getFileUri(File(imageList[0]))
                    }
                )
            requireView().findViewById<ImageView>(ViewIds.ivDeleteOne).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(ViewIds.ivDeleteOne).visibility = View.GONE
            requireView().findViewById<SimpleDraweeView>(ViewIds.userImage1).setImageURI("")
        }
        if (imageList.getOrNull(1) != null) {
            requireView().findViewById<SimpleDraweeView>(ViewIds.userImage2)
                .setImageURI(
                    if (GeneralFunctions.isPlainFileName(imageList[1])) {
                        GeneralFunctions.getEventImageUrl(
                            imageList[1]
                        )
                    } else {
                        GeneralFunctions.getFileUri(File(imageList[1]))
                    }
                )
            requireView().findViewById<ImageView>(ViewIds.ivDeleteTwo).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(ViewIds.ivDeleteTwo).visibility = View.GONE
            requireView().findViewById<SimpleDraweeView>(ViewIds.userImage2).setImageURI("")
        }
        if (imageList.getOrNull(2) != null) {
            requireView().findViewById<SimpleDraweeView>(ViewIds.userImage3)
                .setImageURI(
                    if (GeneralFunctions.isPlainFileName(imageList[2])) {
                        GeneralFunctions.getEventImageUrl(
                            imageList[2]
                        )
                    } else {
                        GeneralFunctions.getFileUri(File(imageList[2]))
                    }
                )
            requireView().findViewById<ImageView>(ViewIds.ivDeleteThree).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(ViewIds.ivDeleteThree).visibility = View.GONE
            requireView().findViewById<SimpleDraweeView>(ViewIds.userImage3).setImageURI("")
        }

        if (imageList.getOrNull(3) != null) {
            requireView().findViewById<SimpleDraweeView>(ViewIds.userImage4)
                .setImageURI(
                    if (GeneralFunctions.isPlainFileName(imageList[3])) {
                        GeneralFunctions.getEventImageUrl(
                            imageList[3]
                        )
                    } else {
                        GeneralFunctions.getFileUri(File(imageList[3]))
                    }
                )
            requireView().findViewById<ImageView>(ViewIds.ivDeleteFour).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(ViewIds.ivDeleteFour).visibility = View.GONE
            requireView().findViewById<SimpleDraweeView>(ViewIds.userImage4).setImageURI("")
        }
        if (imageList.getOrNull(4) != null) {
            requireView().findViewById<SimpleDraweeView>(ViewIds.userImage5)
                .setImageURI(
                    if (GeneralFunctions.isPlainFileName(imageList[4])) {
                        GeneralFunctions.getEventImageUrl(
                            imageList[4]
                        )
                    } else {
                        GeneralFunctions.getFileUri(File(imageList[4]))
                    }
                )
            requireView().findViewById<ImageView>(ViewIds.ivDeleteFive).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(ViewIds.ivDeleteFive).visibility = View.GONE
            requireView().findViewById<SimpleDraweeView>(ViewIds.userImage5).setImageURI("")
        }
        if (imageList.getOrNull(5) != null) {
            requireView().findViewById<SimpleDraweeView>(ViewIds.userImage6)
                .setImageURI(
                    if (GeneralFunctions.isPlainFileName(imageList[5])) {
                        GeneralFunctions.getEventImageUrl(
                            imageList[5]
                        )
                    } else {
                        GeneralFunctions.getFileUri(File(imageList[5]))
                    }
                )
            requireView().findViewById<ImageView>(ViewIds.ivDeleteSix).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(ViewIds.ivDeleteSix).visibility = View.GONE
            requireView().findViewById<SimpleDraweeView>(ViewIds.userImage6).setImageURI("")
        }
    }

    /**
     * Reads the raw resource countries_data as a JSON array and turns each element's text into a
     * Country with Gson. Empty text gives an empty list. An IO or JSON error is printed, and the
     * countries parsed before the error are still returned.
     */
    fun loadCountries(): java.util.ArrayList<Country> {
        val allCountries = ArrayList<Country>()
        val inputStream: InputStream = resources.openRawResource(R.raw.countries_data)
        try {
            val jsonString =
                inputStream.bufferedReader().use { it.readText() }
            if (jsonString.isNotEmpty()) {
                val jsonobject = JSONArray(jsonString)
                val gson = com.google.gson.Gson()
                for (i in 0 until jsonobject.length()) {
                    val detailsResponse =
                        gson.fromJson(jsonobject.getString(i), Country::class.java)
                    allCountries.add(detailsResponse)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return allCountries
    }

    /**
     * Handles every click registered in initViews by view id, after dropping clicks that come too
     * soon after the last accepted one. Unknown ids fall through to an empty branch.
     */
    override fun onClick(v: View?) {
        // ignore clicks that follow the previous one within 500 ms
        if ((SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4) < 500) {
            return
        }
        // The timestamp is updated only for accepted clicks, so the 500 ms window is measured from
        // the last accepted click. For example, clicks at 0, 300 and 600 ms: the one at 300 is
        // dropped and the one at 600 is accepted.
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnSubmit -> {
                // Each field is trimmed before checking, so input made only of spaces counts as
                // blank.
                val name = requireView().findViewById<EditText>(ViewIds.etYourName).text.trim().toString()
                val eventTitle = requireView().findViewById<EditText>(ViewIds.etEventTitle).text.trim().toString()
                val eventDesc = requireView().findViewById<EditText>(ViewIds.etEventDisc).text.trim().toString()
                val eventCity = requireView().findViewById<EditText>(ViewIds.etEventCity).text.trim().toString()
                val eventVenue = requireView().findViewById<EditText>(ViewIds.etVenueName).text.trim().toString()
                val phoneNumber = requireView().findViewById<EditText>(ViewIds.etNumber).text.toString().trim()
                val email = requireView().findViewById<EditText>(ViewIds.etContactEmail).text.trim().toString()
                val viewModel = this.viewModel
                // The first failing check wins, so each tap reports at most one error; for
                // example, a blank name and a blank email report only EMPTY_NAME. The email blank
                // check comes before the format check. The Instagram link, website, address and
                // country code are not checked here. When everything passes, interestedSaved is
                // set to true rather than submitEvent being called directly.
                when {
                    name.isBlank() -> viewModel.validationError.setValue(BaseViewModel.ValidationError.EMPTY_NAME)
                    email.isBlank() -> viewModel.validationError.setValue(BaseViewModel.ValidationError.EMPTY_EMAIL)
                    !GeneralFunctions.isValidEmail(email) -> viewModel.validationError.setValue(BaseViewModel.ValidationError.INVALID_EMAIL)
                    phoneNumber.isBlank() -> viewModel.validationError.setValue(BaseViewModel.ValidationError.EMPTY_PHONE_NUMBER)
                    eventTitle.isBlank() -> viewModel.validationError.setValue(BaseViewModel.ValidationError.EMPTY_EVENT_TITLE)
                    eventDesc.isBlank() -> viewModel.validationError.setValue(BaseViewModel.ValidationError.EMPTY_EVENT_DESCRIPTION)
                    eventCity.isBlank() -> viewModel.validationError.setValue(BaseViewModel.ValidationError.EMPTY_EVENT_CITY)
                    eventVenue.isBlank() -> viewModel.validationError.setValue(BaseViewModel.ValidationError.EMPTY_EVENT_VENUE)
                    startDate.isBlank() -> viewModel.validationError.setValue(BaseViewModel.ValidationError.EMPTY_EVENT_START_DATE)
                    endDate.isBlank() -> viewModel.validationError.setValue(BaseViewModel.ValidationError.EMPTY_EVENT_END_DATE)
                    startTime.isBlank() -> viewModel.validationError.setValue(BaseViewModel.ValidationError.EMPTY_EVENT_START_TIME)
                    endTime.isBlank() -> viewModel.validationError.setValue(BaseViewModel.ValidationError.EMPTY_EVENT_END_TIME)
                    imageList.isEmpty() -> viewModel.validationError.setValue(BaseViewModel.ValidationError.EMPTY_EVENT_IMAGES)
                    else -> viewModel.interestedSaved.setValue(true)
                }
            }
            R.id.cbTermsCondition -> {
                // Flips the checkable layout's current state on each accepted tap.
                val findViewById = requireView().findViewById<CheckableLinearLayout>(ViewIds.cbTermsCondition)
                findViewById.setChecked(!findViewById.checked)
            }
            R.id.tvTerms -> {
                // Opens a web view dialog whose title and page address are passed through its
                // arguments bundle.
                val dialog =
                    WebViewDialogFragment()
                var fragmentBundle = Bundle()
                fragmentBundle.putString("title", getString(R.string.st_privacy_policy))
                fragmentBundle.putString(
                    "url",
                    "https://app-host.example/privatePolicy"
                )
                dialog.arguments = fragmentBundle
                dialog.show(childFragmentManager, "")
            }
            // An empty slot opens the picture options. A filled slot opens ImagePreviewFragment
            // with the whole list and that slot's index. In the six slot branches, the third
            // argument to showPictureOptions falls from 6 for the first slot to 1 for the sixth.
            R.id.userImage1 -> {
                if (imageList.getOrNull(0) == null) {
                    showPictureOptions(
                        this,
                        StoragePaths.picturesPath,
                        6,
                        2
                    )
                } else {
                    val imagePreviewFragment = ImagePreviewFragment()
                    var bundle = Bundle()
                    bundle.putStringArrayList("imagesList", imageList)
                    bundle.putInt("imagePosition", 0)
                    bundle.putInt("viewType", 0)
                    imagePreviewFragment.arguments = bundle
                    openFragment(imagePreviewFragment)
                }
            }
            R.id.userImage2 -> {
                if (imageList.getOrNull(1) == null) {
                    showPictureOptions(
                        this,
                        StoragePaths.picturesPath,
                        5,
                        2
                    )
                } else {
                    val imagePreviewFragment = ImagePreviewFragment()
                    var bundle = Bundle()
                    bundle.putStringArrayList("imagesList", imageList)
                    bundle.putInt("imagePosition", 1)
                    bundle.putInt("viewType", 0)
                    imagePreviewFragment.arguments = bundle
                    openFragment(imagePreviewFragment)

                }
            }
            R.id.userImage3 -> {
                if (imageList.getOrNull(2) == null) {
                    showPictureOptions(
                        this,
                        StoragePaths.picturesPath,
                        4,
                        2
                    )
                } else {
                    val imagePreviewFragment = ImagePreviewFragment()
                    var bundle = Bundle()
                    bundle.putStringArrayList("imagesList", imageList)
                    bundle.putInt("imagePosition", 2)
                    bundle.putInt("viewType", 0)
                    imagePreviewFragment.arguments = bundle
                    openFragment(imagePreviewFragment)

                }

            }
            R.id.userImage4 -> {
                if (imageList.getOrNull(3) == null) {
                    showPictureOptions(
                        this,
                        StoragePaths.picturesPath,
                        3,
                        2
                    )
                } else {
                    val imagePreviewFragment = ImagePreviewFragment()
                    var bundle = Bundle()
                    bundle.putStringArrayList("imagesList", imageList)
                    bundle.putInt("imagePosition", 3)
                    bundle.putInt("viewType", 0)
                    imagePreviewFragment.arguments = bundle
                    openFragment(imagePreviewFragment)
                }
            }
            R.id.userImage5 -> {
                if (imageList.getOrNull(4) == null) {
                    showPictureOptions(
                        this,
                        StoragePaths.picturesPath,
                        2,
                        2
                    )
                } else {
                    val imagePreviewFragment = ImagePreviewFragment()
                    var bundle = Bundle()
                    bundle.putStringArrayList("imagesList", imageList)
                    bundle.putInt("imagePosition", 4)
                    bundle.putInt("viewType", 0)
                    imagePreviewFragment.arguments = bundle
                    openFragment(imagePreviewFragment)
                }
            }
            R.id.userImage6 -> {
                if (imageList.getOrNull(5) == null) {
                    showPictureOptions(
                        this,
                        StoragePaths.picturesPath,
                        1,
                        2
                    )
                } else {
                    val imagePreviewFragment = ImagePreviewFragment()
                    var bundle = Bundle()
                    bundle.putStringArrayList("imagesList", imageList)
                    bundle.putInt("imagePosition", 5)
                    bundle.putInt("viewType", 0)
                    imagePreviewFragment.arguments = bundle
                    openFragment(imagePreviewFragment)
                }
            }
            // Removes that slot's entry and redraws. Later entries move down one index, so every
            // slot after it changes its image.
            R.id.ivDeleteOne -> {
                imageList.removeAt(0)
                refreshImagePreviews()

            }
            R.id.ivDeleteTwo -> {
                imageList.removeAt(1)
                refreshImagePreviews()
            }
            R.id.ivDeleteThree -> {
                imageList.removeAt(2)
                refreshImagePreviews()
            }
            R.id.ivDeleteFour -> {
                imageList.removeAt(3)
                refreshImagePreviews()
            }
            R.id.ivDeleteFive -> {
                imageList.removeAt(4)
                refreshImagePreviews()
            }
            R.id.ivDeleteSix -> {
                imageList.removeAt(5)
                refreshImagePreviews()
            }
            R.id.etStartDate -> {
                showDatePicker(0)

            }
            // The end date needs a start date first, because the end picker's minimum date is
            // derived from startDate.
            R.id.etEndDate -> {
                if (startDate.isBlank()) {
                    showMessage(null, getString(R.string.st_empty_start_date), false, true)
                } else {
                    showDatePicker(1)
                }
            }
            R.id.etStartTime -> {
                showTimePicker(0)

            }
            R.id.etEndTime -> {
                showTimePicker(1)
            }
            // Hides the keyboard, then shows ChooseLocationFragment in flMainContainerMain with
            // "from" set to "createEvent", the same action that fullAddressReceiver listens for.
            R.id.etFullAddress -> {
                hideKeyboard()
                (requireContext() as BaseAppCompactActivity).showFragment(
                    null,
                    R.id.flMainContainerMain,
                    ChooseLocationFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("transparentStatus", true)
                            putString("from", "createEvent")
                        }
                    },
                    R.animator.slide_right_in,
                    R.animator.slide_right_out
                )

            }
            R.id.tvCountryCode -> {
                // Setting the target fragment with 432 routes the dialog's result back to
                // onActivityResult, which checks for that same code.
                val countryCodeDialogFragment =
                    CountryCodeDialogFragment()
                countryCodeDialogFragment.setTargetFragment(
                    this,
                    432
                )
                countryCodeDialogFragment.show(parentFragmentManager, getString(R.string.dialog))
            }
            else -> {

            }
        }

    }

    /**
     * Reads every form field at the time of the call and sends it along with imagesList, which the
     * caller supplies separately from imageList. The argument order is the same in both branches
     * except that updateEvent takes eventId first, so adding a field means changing both calls.
     */
    fun submitEvent(imagesList: ArrayList<String>) {
        if (fromMode == DEFAULT_FROM) {
            viewModel.addEvent(
                imagesList,
                requireView().findViewById<EditText>(ViewIds.etEventTitle).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etEventDisc).text.trim().toString(),
                startDate,
                endDate,
                startTime,
                endTime,
                latitude.toString(),
                longitude.toString(),
                requireView().findViewById<EditText>(ViewIds.etContactEmail).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etYourName).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etInstaPageLink).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etEventWevSite).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etVenueName).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etEventCity).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etFullAddress).text.trim().toString(),
                requireView().findViewById<TextView>(ViewIds.tvCountryCode).text.toString().trim(),
                requireView().findViewById<EditText>(ViewIds.etNumber).text.toString().trim()
            )
        } else {
            viewModel.updateEvent(
                eventId,
                imagesList,
                requireView().findViewById<EditText>(ViewIds.etEventTitle).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etEventDisc).text.trim().toString(),
                startDate,
                endDate,
                startTime,
                endTime,
                latitude.toString(),
                longitude.toString(),
                requireView().findViewById<EditText>(ViewIds.etContactEmail).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etYourName).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etInstaPageLink).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etEventWevSite).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etVenueName).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etEventCity).text.trim().toString(),
                requireView().findViewById<EditText>(ViewIds.etFullAddress).text.trim().toString(),
                requireView().findViewById<TextView>(ViewIds.tvCountryCode).text.toString().trim(),
                requireView().findViewById<EditText>(ViewIds.etNumber).text.toString().trim()
            )
        }
    }

    /**
     * The fragment must be a BaseFragment and the host activity a BaseAppCompactActivity, or the
     * casts throw. It is shown in flMainContainerMain with slide-in and slide-out animations.
     */
    fun openFragment(fragment: Fragment) {
        (activity as BaseAppCompactActivity).showFragment(
            null,
            R.id.flMainContainerMain,
            fragment as BaseFragment,
            R.animator.slide_right_in,
            R.animator.slide_right_out
        )
    }

    /**
     * Runs on every resume, so in update mode the detail is requested each time the fragment
     * resumes. The "eventId" argument is required by the !!, and the toolbar title switches to the
     * update wording.
     */
    override fun onResume() {
        super.onResume()
        if (fromMode == 1) {
            viewModel.loadEventDetail(arguments?.getString("eventId")!!, true)
            requireView().findViewById<TextView>(ViewIds.tvToolbarTitle).text = getString(R.string.st_update_event)
            eventId = arguments?.getString("eventId")!!
        }
    }

}
