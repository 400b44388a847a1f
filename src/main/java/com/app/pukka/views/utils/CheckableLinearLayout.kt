/*
 * Implements Checkable by storing a flag whose setter refreshes the drawable state.
 * onCreateDrawableState then adds state_checked whenever the flag is on.
 */
package com.app.pukka.views.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.LinearLayout

/**
 * A row that can be checked; its children see the checked state through duplicateParentState.
 */
class CheckableLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), Checkable {

    var checked: Boolean = false
        /**
         * Renamed on the JVM because the property's generated setter would otherwise clash with
         * Checkable's setChecked(Boolean).
         */
        @JvmName("setCheckedValue")
        set(value) {
            field = value
            refreshDrawableState()
        }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    override fun isChecked(): Boolean = checked

    override fun toggle() {
        checked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates has room to write state_checked into
        // the array.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        return state
    }
}
