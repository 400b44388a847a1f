/*
 * Handles the Confirm tap of a date bottom sheet and writes the picked date into
 * CreateEventFragment's start or end field. Type 0 sets the start date and also fills the end with
 * the same time one day later. Any other type sets the end date only when a start and end already
 * exist and the pick is not before the start. Each date goes from the picker Date's toString()
 * text into two forms, a stored yyyy-MM-dd'T'HH:mm:ss string and a dd/MM/yyyy display string. The
 * sheet is dismissed whatever the outcome.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.EditText
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

public class DatePickerConfirmListener(private val view: View, private val type: Int,
                                       private val fragment: CreateEventFragment, private val bottomSheetDialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Parses the text produced by the picker Date's toString(), which is what reformatDate
        // receives.
        val formatPattern = "EEE MMM dd HH:mm:ss zzzz yyyy"
        val resultFormatPattern = "yyyy-MM-dd'T'HH:mm:ss"
        val showFormat = "dd/MM/yyyy"
        val dateTime = view.findViewById<SingleDateAndTimePicker>(R.id.single_day_picker).date
        if(type == 0) {
            fragment.requireView().findViewById<EditText>(R.id.etStartDate).setText(GeneralFunctions.reformatDate(view.findViewById<SingleDateAndTimePicker>(R.id.single_day_picker).date.toString(), formatPattern, showFormat))
            fragment.startDate = GeneralFunctions.reformatDate(view.findViewById<SingleDateAndTimePicker>(R.id.single_day_picker).date.toString(), formatPattern, resultFormatPattern)
            // English locale is used because the day and month names in Date.toString() output are
            // English.
            val df: DateFormat = SimpleDateFormat(formatPattern, Locale.ENGLISH)
            val endDate = df.parse(view.findViewById<SingleDateAndTimePicker>(R.id.single_day_picker).date.toString())
            val cal = Calendar.getInstance()
            cal.time = endDate
            // Calendar rolls over month and year ends, so picking the 31st of a month at 10:00
            // gives an end on the 1st of the next month at 10:00.
            cal.add(Calendar.DAY_OF_YEAR, 1)
            fragment.requireView().findViewById<EditText>(R.id.etEndDate).setText(GeneralFunctions.reformatDate(df.format(cal.time), formatPattern, showFormat))
            fragment.endDate = GeneralFunctions.reformatDate(df.format(cal.time), formatPattern, resultFormatPattern)
        }else{
            var date: Date?
            var startDate: Date? = null
            // The pick is converted to the stored format and parsed back so it can be compared as
            // a Date with the stored start string.
            val date1 = GeneralFunctions.reformatDate(dateTime.toString(), formatPattern, resultFormatPattern)
            var sdf = SimpleDateFormat(resultFormatPattern, Locale.getDefault())
            try {
                date = sdf.parse(date1)
            } catch (e: ParseException) {
                date = null
                e.printStackTrace()
            }
            // Type 0 sets both fields, so this check in effect requires a start date to be chosen
            // before the end.
            if(fragment.startDate!=null && fragment.endDate!=null) {
                val date2 = fragment.startDate
                sdf = SimpleDateFormat(resultFormatPattern, Locale.getDefault())
                try {
                    startDate = sdf.parse(date2)
                } catch (e: ParseException) {
                    startDate = null
                    e.printStackTrace()
                }
                // An end equal to the start is accepted because the check is >= 0.
                if (date!!.compareTo(startDate) >= 0) {
                    fragment.requireView().findViewById<EditText>(R.id.etEndDate).setText(GeneralFunctions.reformatDate(view.findViewById<SingleDateAndTimePicker>(R.id.single_day_picker).date.toString(), formatPattern, showFormat))
                    fragment.endDate = GeneralFunctions.reformatDate(view.findViewById<SingleDateAndTimePicker>(R.id.single_day_picker).date.toString(), formatPattern, resultFormatPattern)
                } else {
                   fragment.showMessage(null, fragment.getString(R.string.st_end_date_must_be_greater_than_start_date), false, true)
                }
            }else{
                fragment.showMessage(null, fragment.getString(R.string.st_end_date_must_be_greater_than_start_date), false, true)
            }
        }
        // Runs after both branches, so the sheet also closes after the error message is shown.
        bottomSheetDialog.dismiss()
    }
}
