/*
 * Starts selection on a long press. Action 0 casts the target to GroupMessageAdapter and any other
 * code to MessageAdapter. It then marks the row at position selected, notifies the fragment
 * through onLoadFinished and redraws the list.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.GroupMessageListener
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

// action: 0 = group message adapter, otherwise the direct message adapter
class LongClickHandler(
    private val target: RecyclerView.Adapter<*>,
    private val position: Int,
    private val action: Int
) :
    View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {

        when (action) {

            0 -> {
                val adapter = target as GroupMessageAdapter

                // Unlike a tap, this only sets isSelected, so a long press on a row that is
                // already selected keeps it selected.
                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as GroupMessageListener).onLoadFinished()
                adapter.notifyDataSetChanged()
                // Returning true consumes the long press, so the view's ordinary click does not
                // also fire.
                return true
            }

            else -> {
                val adapter = target as MessageAdapter

                adapter.messages[position].isSelected = true
                (adapter.messagesFragment as MessageListener).onLoadFinished()
                adapter.notifyDataSetChanged()
                return true
            }
        }
    }

}
