/*
 * A click listener whose integer action picks the behaviour and the type that the untyped owner is
 * cast to. An owner of the wrong type throws a ClassCastException only when the view is clicked.
 */
package com.app.pukka.utils

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.app.pukka.views.adapters.FilterOptionsAdapter

/**
 * Action 0 closes an AlertDialog; any other action shows all options of a FilterOptionsAdapter.
 */
class DialogClickListener(private val action: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val dialog = owner as AlertDialog
                dialog.dismiss()
            }
            else -> {
                val owner = owner as FilterOptionsAdapter
                owner.visibleOptions.addAll(owner.allOptions)
                // The whole list is redrawn, because the number of rows added is not tracked.
                owner.notifyDataSetChanged()
            }
        }
    }
}
