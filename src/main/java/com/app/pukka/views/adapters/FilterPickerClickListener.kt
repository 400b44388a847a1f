/*
 * Opens a bottom sheet with one or two number pickers for the weight or height filter of the
 * tapped row. It builds the option labels from a kg or cm range, writes starting values into the
 * shared minValue and maxValue holders, and passes those holders with the raw values to each
 * picker's change listener. The Done button hands the same holders and the dialog to
 * FilterOptionConfirmListener, which saves them into the filter, so the holders carry state
 * between the two listeners.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.e1
import androidx.camera.core.o2
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.ActivityHelpers
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.shawnlin.numberpicker.NumberPicker
import kotlin.jvm.internal.Ref

class FilterPickerClickListener(
    val adapter: FilterAdapter3,
    val holder: FilterAdapter3.NumberPickerViewHolder,
    val minValue: Ref.ObjectRef<String>,
    val maxValue: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(view: View?) {

        val dialog = BottomSheetDialog(adapter.fragment.requireContext())
        val timePickerView = ActivityHelpers.inflateView(holder.itemView as ViewGroup, R.layout.layout_date_time_selection)
        // Both start empty; the branch below fills values and then rebuilds options at the
        // matching size.
        val values = arrayListOf<Int>()
        var options = arrayOfNulls<String>(values.size)
        timePickerView.findViewById<TextView>(ViewIds.tvTitle).text = adapter.filters[holder.absoluteAdapterPosition].filterName
        // The name picks the scale: exactly Weight gives 40..150 kg, which is 111 labels, and
        // anything else gives 120..220 cm, which is 101 labels.
        if (adapter.filters[holder.absoluteAdapterPosition].filterName == "Weight") {
            values.clear()
            for (kg in 40..150)
                values.add(kg)

            options = arrayOfNulls(values.size)

            for (op in values.indices)
                options[op] = (values[op]).toString() + " kg"
            // Done saves these holder values if neither picker is moved.
            minValue.element = "43"
            maxValue.element = "43"

        } else {
            for (cm in 120..220)
                values.add(cm)

            options = arrayOfNulls(values.size)

            for (op in values.indices)
                options[op] = (values[op]).toString() + " cm"
            minValue.element = "123"
            maxValue.element = "123"

        }
        // Picker values run from 1 to options.size, one per label, so value v shows options[v -
        // 1]; for weight, 1 shows 40 kg and 111 shows 150 kg.
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker).minValue = 1
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker).maxValue = options.size
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker).displayedValues = options
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker1).minValue = 1
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker1).maxValue = options.size
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker1).displayedValues = options
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker).isFadingEdgeEnabled = true
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker).isScrollerEnabled = true
        // With wrapping off, scrolling past the last label does not jump back to the first.
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker).wrapSelectorWheel = false
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker).isAccessibilityDescriptionEnabled = false

        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker1).isFadingEdgeEnabled = true
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker1).isScrollerEnabled = true
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker1).wrapSelectorWheel = false
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker1).isAccessibilityDescriptionEnabled = false

        // The second picker appears only in viewMode 0, which is also the only mode in which
        // FilterOptionConfirmListener saves maxValue.
        if (adapter.viewMode == 0) {
            timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker1).visibility = View.VISIBLE
        } else
            timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker1).visibility = View.GONE
        // The first picker is given minValue and the second is given maxValue, each together with
        // the unlabelled values list.
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker).setOnValueChangedListener(o2(1, minValue, values))
        timePickerView.findViewById<NumberPicker>(ViewIds.slidePicker1).setOnValueChangedListener(e1(1, maxValue, values))

        // Done receives the dialog so it can close the sheet after saving.
        timePickerView.findViewById<TextView>(ViewIds.tvDone).setOnClickListener(FilterOptionConfirmListener(adapter,holder,minValue,maxValue,dialog))
        dialog.setContentView(timePickerView)
        dialog.show()

    }
}
