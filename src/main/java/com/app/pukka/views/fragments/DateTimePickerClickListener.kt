/*
 * Copies the date chosen in a bottom sheet's SingleDateAndTimePicker into a CreateEventFragment on
 * click, then closes the sheet. The picker's Date text goes through GeneralFunctions.reformatDate
 * twice: once to a "yyyy-MM-dd'T'HH:mm:ss" value stored on the fragment, and once to "HH:mm" shown
 * in an EditText.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.EditText
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialog

class DateTimePickerClickListener(
    val view: View,
    val isStartTime: Int,
    val scheduleFragment: CreateEventFragment,
    val bottomSheetDialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).date
        // Only 0 selects the start fields; any other value writes endTime and etEndTime.
        if (isStartTime == 0) {
            // The input pattern "EEE MMM dd HH:mm:ss zzzz yyyy" is written to match the text that
            // Date.toString produces.
            scheduleFragment.startTime = GeneralFunctions
                .reformatDate(
                    view.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).date.toString(),
                    "EEE MMM dd HH:mm:ss zzzz yyyy",
                    "yyyy-MM-dd'T'HH:mm:ss"
                )
            (scheduleFragment.getCachedView(ViewIds.etStartTime) as EditText).setText(
                GeneralFunctions.reformatDate(
                    view.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).date.toString(),
                    "EEE MMM dd HH:mm:ss zzzz yyyy",
                    "HH:mm"
                )
            )
        } else {
            scheduleFragment.endTime = GeneralFunctions
                .reformatDate(
                    view.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).date.toString(),
                    "EEE MMM dd HH:mm:ss zzzz yyyy",
                    "yyyy-MM-dd'T'HH:mm:ss"
                )
            (scheduleFragment.getCachedView(ViewIds.etEndTime) as EditText).setText(
                GeneralFunctions.reformatDate(
                    view.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).date.toString(),
                    "EEE MMM dd HH:mm:ss zzzz yyyy",
                    "HH:mm"
                )
            )
        }
        // The sheet closes after either branch, so the click both saves the value and ends the
        // picker.
        bottomSheetDialog.dismiss()
    }
}
