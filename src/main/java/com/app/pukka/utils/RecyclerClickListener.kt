/*
 * Dispatches clicks for a completion dialog, a country picker, a navigation list and a coin top-up
 * list, choosing the branch by action and casting owner and payload to that branch's types.
 * Results go out through callbacks on the hosting fragment, cast to the listener interface each
 * branch needs, or through onActivityResult on the dialog's target fragment. The navigation branch
 * uses the same 500 ms debounce field d.a_4 as the other listeners in this package.
 */
package com.app.pukka.utils

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.impl.utils.d
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.adapters.CountryCodeAdapter
import com.app.pukka.views.adapters.NavigationAdapter
import com.app.pukka.views.adapters.TopUpCoinsAdapter
import com.app.pukka.views.interfaces.SimpleCallback
import com.app.pukka.views.interfaces.TextCallback

class RecyclerClickListener(private val action: Int,
                            private val owner: Any,
                            private val payload: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val parent = owner as SimpleCallback
                val dialog = payload as AlertDialog
                // The completion callback runs before the dialog is dismissed.
                parent.onComplete()
                dialog.dismiss()
            }
            1 -> {
                val parent = owner as CountryCodeAdapter
                val holder = payload as CountryCodeAdapter.CountryCodeViewHolder
                val dialogFragment = parent.dialog

                // The dialog is dismissed before the result is sent. With no target fragment, no result is
                // delivered. This branch reads adapterPosition, while the others use
                // absoluteAdapterPosition.
                dialogFragment.dismiss()
                // The chosen country entry is sent under the "country" extra, with RESULT_OK and
                // the request code stored on the dialog.
                dialogFragment.targetFragment?.onActivityResult(dialogFragment.targetRequestCode, Activity.RESULT_OK, Intent().putExtra("country", parent.countries.get(holder.adapterPosition)))
            }
            2 -> {
                val parent = owner as NavigationAdapter
                val viewHolder = payload as NavigationAdapter.NavItemViewHolder

                // Ignore repeated taps within 500 ms of the last accepted one
                if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
                d.a_4 = SystemClock.elapsedRealtime()
                // The titles are string resource ids. The tapped row's title is resolved through
                // the fragment's context and then compared with the st_tips_advice string to
                // decide whether the row expands in place instead of reporting a selection.
                val context = parent.fragment?.requireContext()?.getString(viewHolder.let { parent.titles[it.absoluteAdapterPosition] })
                        ?: ""
                if (context == parent.fragment?.requireContext()?.getString(R.string.st_tips_advice)) {
                    // The row's nested rvItems list is toggled. Hiding it turns tvFeature white,
                    // and showing it switches tvFeature to colorPrimaryText.
                    if (viewHolder.itemView.findViewById<RecyclerView>(ViewIds.rvItems).visibility == View.VISIBLE) {
                        viewHolder.itemView.findViewById<RecyclerView>(ViewIds.rvItems).visibility = View.GONE
                        viewHolder.itemView.findViewById<TextView>(ViewIds.tvFeature).setTextColor(ContextCompat.getColor(parent.fragment?.requireContext()!!, R.color.white))
                    } else {
                        viewHolder.itemView.findViewById<RecyclerView>(ViewIds.rvItems).visibility = View.VISIBLE
                        viewHolder.itemView.findViewById<TextView>(ViewIds.tvFeature).setTextColor(ContextCompat.getColor(parent.fragment?.requireContext()!!, R.color.colorPrimaryText))
                    }
                    // Expanding or collapsing the row never reaches the TextCallback.
                    return
                }
                (parent.fragment as TextCallback).onSelect(parent.fragment?.requireContext()?.getString(parent.titles[viewHolder.absoluteAdapterPosition]) ?: "")
            }
            else -> {
                val parent = owner as TopUpCoinsAdapter
                val viewHolder = payload as TopUpCoinsAdapter.CoinViewHolder
                // selectedPosition is set before the listener call and the full redraw, so both of
                // them see the new position.
                parent.selectedPosition = viewHolder.absoluteAdapterPosition
                (parent.fragment as TopUpCoinsAdapter.CoinsListener).onCoinSelected(parent.coins!![viewHolder.absoluteAdapterPosition])
                parent.notifyDataSetChanged()
            }
        }
    }

}
