/*
 * Starts message selection on a long press: it marks the pressed message selected, tells the
 * adapter's fragment through onLoadFinished and redraws the list. Mode 0 expects a
 * GroupMessageAdapter whose fragment is a ChatCallback. Every other mode expects a MessageAdapter
 * with a MessageActionCallback fragment.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.interfaces.MessageActionCallback
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

class AdapterLongClickListener2(
    private val adapter: RecyclerView.Adapter<*>,
    private val position: Int,
    private val mode: Int
) :
    View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        when (mode) {
            0 -> {
                (adapter as GroupMessageAdapter).run {
                    messages[position].isSelected = true
                    (messagesFragment as ChatCallback).onLoadFinished()
                    adapter.notifyDataSetChanged()
                    // Returning true consumes the long press, so Android does not also deliver a
                    // click for it.
                    return true
                }

            }

            else -> {
                (adapter as MessageAdapter).run {
                    messages[position].isSelected = true
                    (adapter.messagesFragment as MessageActionCallback).onLoadFinished()
                    adapter.notifyDataSetChanged()
                    return true
                }
            }
        }
    }
}
