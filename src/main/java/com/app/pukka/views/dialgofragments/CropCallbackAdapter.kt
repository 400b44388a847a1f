package com.app.pukka.views.dialgofragments

import com.google.android.material.datepicker.w

class CropCallbackAdapter(private val callback: DateRangeCallback) : w {
    /**
     * Forwards the selection unchanged, including null, to the wrapped callback.
     */
    override fun a(selection: Any?) {
        callback.invoke(selection)
    }
}
