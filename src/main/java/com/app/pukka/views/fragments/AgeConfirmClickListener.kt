/*
 * Checks the age picked in a bottom-sheet date picker for the profile edit screen. Ages from 18 to
 * 100 store the birth date on the fragment as yyyy-MM-dd and show the age in tvAge. Any other age
 * shows a message instead. The sheet closes either way.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker

internal class AgeConfirmClickListener(private val view: View, private val fragment: EditProfileFragment, private val bottomSheetDialog: com.google.android.material.bottomsheet.BottomSheetDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        // The pattern has to match the text that the picker date's toString gives, or the age
        // cannot be parsed.
        val days = GeneralFunctions.getAge((view.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker)).date.toString(), "EEE MMM dd HH:mm:ss zzzz yyyy")
        // Both bounds are inclusive, so 18 and 100 pass while 17 and 101 are rejected.
        if (days < 18 || days > 100) {
            // With isTop false and isLong true, this shows a long Toast.
            fragment.showMessage(null, fragment.getString(R.string.invalid_age), false, true)
        } else {
            fragment.dob =
                GeneralFunctions.reformatDate((view.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker)).date.toString(), "EEE MMM dd HH:mm:ss zzzz yyyy", "yyyy-MM-dd")
            (fragment.getCachedView(ViewIds.tvAge) as TextView).text = "$days${fragment.getString(R.string.st_yr)}"
        }
        bottomSheetDialog.dismiss()
    }
}
