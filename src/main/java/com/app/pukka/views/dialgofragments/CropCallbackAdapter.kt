/*
 * Adapts a Kotlin lambda to the Material date picker's positive-button listener, handing each
 * confirmed selection to it unchanged.
 */
package com.app.pukka.views.dialgofragments

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

class CropCallbackAdapter(private val callback: (Any?) -> Unit) : MaterialPickerOnPositiveButtonClickListener<Any?> {
    override fun onPositiveButtonClick(selection: Any?) {
        callback.invoke(selection)
    }
}
