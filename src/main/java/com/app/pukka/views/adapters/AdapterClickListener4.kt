/*
 * Sends a row click from one of three adapters to the fragment that owns that adapter, picking the
 * branch by the action type given at construction: 0 toggles a share row, 1 reports a navigation
 * title, and any other value reports a gift. The adapter and holder are cast to the types that
 * branch expects, so a wrong pairing fails with a ClassCastException only when clicked. Each
 * branch finds the clicked item by the holder's absolute adapter position at click time.
 */
package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.ViewIds
import com.app.pukka.views.interfaces.TextCallback

class AdapterClickListener4(private val target: RecyclerView.Adapter<*>,
                            private val holder: RecyclerView.ViewHolder,
                            private val actionType: Int)
    : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                val act = target as ShareToAdapter2
                val vh = holder as ShareToAdapter2.ShareViewHolder
                // The flag is flipped in the list before the listener is called, so onUserChecked
                // receives the item already in its new state, and the refresh then redraws rows
                // from it.
                act.items[vh.absoluteAdapterPosition].isChecked = !act.items[vh.absoluteAdapterPosition].isChecked
                (act.fragment as ShareToAdapter2.ShareListener).onUserChecked(act.items[vh.absoluteAdapterPosition], vh.itemView.findViewById<AppCompatCheckBox>(ViewIds.cbCheck))
                act.notifyDataSetChanged()
            }
            1 -> {
                val act = target as NavigationItemsAdapter
                val vh = holder as NavigationItemsAdapter.NavigationItemViewHolder
                // Ignore clicks arriving within 500 ms of the last accepted one
                if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500) {
                    return
                }
                // The timestamp is stored only for accepted clicks, and MultiActionClickListener
                // reads and writes the same field, so a click accepted there blocks this one for
                // 500 ms too.
                androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                (act.fragment as TextCallback).onSelect(act.fragment.requireContext().getString(act.titles[vh.absoluteAdapterPosition]))
            }
            else -> {
                val act = target as GiftAdapter
                val vh = holder as GiftAdapter.GiftViewHolder
                (act.fragment as GiftAdapter.OnGiftClickListener).onGiftClicked(act.items[vh.absoluteAdapterPosition])
            }
        }
    }

}
