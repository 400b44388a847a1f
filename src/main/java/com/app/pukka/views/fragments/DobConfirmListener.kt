/*
 * Handles the confirm tap of a date-of-birth bottom sheet. It reads the picker's date and accepts
 * it only when the computed age is 18 to 100 inclusive. An accepted date and age are written back
 * into the owning upload fragment's field and views, and the sheet closes either way.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker

class DobConfirmListener(private val view: View, private val fragment: UploadPhotoFragment,
                         private val bottomSheetDialog: BottomSheetDialog) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        // The picker's Date is turned into text by toString and parsed with a matching pattern, so
        // getAge works from that text rather than from the Date itself.
        val years = GeneralFunctions.getAge(view.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).date.toString(), "EEE MMM dd HH:mm:ss zzzz yyyy")
        if (years in 18..100) {
            // Stored as yyyy-MM-dd but shown as dd/MM/yyyy, e.g. 2000-03-05 is displayed as
            // 05/03/2000.
            fragment.dob = GeneralFunctions.reformatDate(view.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).date.toString(), "EEE MMM dd HH:mm:ss zzzz yyyy", "yyyy-MM-dd")
            (fragment.getCachedView(ViewIds.etDob) as EditText).setText(GeneralFunctions.reformatDate(fragment.dob, "yyyy-MM-dd", "dd/MM/yyyy"))
            val age = "$years${fragment.getString(R.string.st_yr)}"
            (fragment.getCachedView(ViewIds.tvAge) as TextView).text = age
        } else
            fragment.showMessage(null, fragment.getString(R.string.invalid_age), false, true)
        bottomSheetDialog.dismiss()
    }
}
