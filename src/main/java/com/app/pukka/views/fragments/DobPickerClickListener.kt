/*
 * When the picker's save button is tapped, this reads the picked date and accepts it only for an
 * age from 18 to 100. An accepted date is written into SignUpFragment's dateOfBirth, etDob and
 * tvAge. Any other age shows an invalid-age message instead.
 */
package com.app.pukka.views.fragments

import android.view.View
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.fragment_sign_up.*

class DobPickerClickListener(
    val view: View,
    val fragment: SignUpFragment,
    val bottomSheetDialog: BottomSheetDialog
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val age = GeneralFunctions.getAge(
            view.findViewById<SingleDateAndTimePicker>(R.id.single_day_picker).date.toString(),
            "EEE MMM dd HH:mm:ss zzzz yyyy"
        )
        // The range is inclusive, so 17 is rejected while 18 and 100 are accepted.
        if (age in 18..100) {
            fragment.dateOfBirth = GeneralFunctions.reformatDate(
                view.findViewById<SingleDateAndTimePicker>(R.id.single_day_picker).date.toString(),
                "EEE MMM dd HH:mm:ss zzzz yyyy",
                "yyyy-MM-dd"
            )
            // dateOfBirth must be set first because the shown dd/MM/yyyy text is derived from it,
            // so 2000-03-15 becomes 15/03/2000.
            fragment.etDob.setText(
                GeneralFunctions.reformatDate(
                    fragment.dateOfBirth,
                    "yyyy-MM-dd",
                    "dd/MM/yyyy"
                )
            )

            fragment.tvAge
                .setText(age.toString() + fragment.getString(R.string.st_yr))
        } else {
            fragment.showMessage(null, fragment.getString(R.string.invalid_age), false, true)
        }
        // The sheet closes on both branches, so a rejected date needs the picker reopened.
        bottomSheetDialog.dismiss()
    }
}
