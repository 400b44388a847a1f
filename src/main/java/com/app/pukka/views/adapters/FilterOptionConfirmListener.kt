/*
 * Saves the number-picker choice into the filter at the holder's row and updates the shared weight
 * or height bounds on FilterAdapter3, then refreshes the list and closes the sheet. minValue and
 * maxValue are the same holders that FilterPickerClickListener set up and passed to the pickers'
 * listeners.
 */
package com.app.pukka.views.adapters

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class FilterOptionConfirmListener(
    val adapter: FilterAdapter3,
    val holder: FilterAdapter3.NumberPickerViewHolder,
    val minValue: Ref.ObjectRef<String>,
    val maxValue: Ref.ObjectRef<String>,
    val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clearing first leaves exactly one or two entries however often Done is pressed;
        // selectedOptions must not be null, or !! throws.
        adapter.filters[holder.absoluteAdapterPosition].selectedOptions!!.clear()
        // In viewMode 0 a min and max pair is stored; in any other mode only the min is stored.
        if (adapter.viewMode == 0) {
            adapter.filters[holder.absoluteAdapterPosition].selectedOptions!!.add(minValue.element)
            adapter.filters[holder.absoluteAdapterPosition].selectedOptions!!.add(maxValue.element)
        } else adapter.filters[holder.absoluteAdapterPosition].selectedOptions!!.add(minValue.element)

        // Any name other than exactly Weight counts as height, and toInt throws if a holder's text
        // is not a whole number.
        if (adapter.filters[holder.absoluteAdapterPosition].filterName == "Weight") {
            FilterAdapter3.minWeightKg = minValue.element.toInt()
            FilterAdapter3.maxWeightKg = maxValue.element.toInt()

        } else {
            FilterAdapter3.minHeightCm = minValue.element.toInt()
            FilterAdapter3.maxHeightCm = maxValue.element.toInt()
        }

        adapter.notifyDataSetChanged()
        dialog.dismiss()
    }
}
