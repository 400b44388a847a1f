/*
 * Handles a click in a date-picking bottom sheet. It replaces the selected options of the filter
 * at the holder's position with the picker's date, reformatted as dd/MM/yyyy, then refreshes the
 * whole adapter and closes the sheet.
 */
package com.app.pukka.views.adapters

import android.view.View
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialog

class FilterDateClickListener(
    private val adapter: FilterAdapter3,
    private val viewHolder: FilterAdapter3.TextFilterViewHolder,
    private val view: View,
    private val bottomSheetDialog: BottomSheetDialog
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // If selectedOptions is null, both the clear and the add are skipped, so no date is stored
        // but the sheet still closes.
        adapter.filters[viewHolder.absoluteAdapterPosition].selectedOptions?.clear()
        adapter.filters[viewHolder.absoluteAdapterPosition].selectedOptions?.add(
            GeneralFunctions.reformatDate(
                view.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).date.toString()
                    .toString(),
                "EEE MMM dd HH:mm:ss zzzz yyyy",
                "dd/MM/yyyy"
            )
        )

        adapter.notifyDataSetChanged()
        bottomSheetDialog.dismiss()
    }
}
