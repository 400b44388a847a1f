/*
 * A long press on a MessageAdapter row marks that message selected unless it is still sending,
 * calls onLoadFinished on the fragment, which must implement MessageListener, and rebinds the
 * list. Both kind branches run the same steps.
 */
package com.app.pukka.views.adapters2

import android.view.View
import com.app.pukka.views.interfaces.MessageListener
import com.nortemex.views.adapters.MessageAdapter

class DispatchLongClickListener(private val adapter: MessageAdapter, private val position: Int, private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(p0: View?): Boolean {
        when (kind) {
            0 -> {
                if (!adapter.messages[position].isSending) {
                    adapter.messages[position].isSelected = true
                    (adapter.messagesFragment as MessageListener).onLoadFinished()
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {
                if (!adapter.messages[position].isSending) {
                    adapter.messages[position].isSelected = true
                    (adapter.messagesFragment as MessageListener).onLoadFinished()
                    adapter.notifyDataSetChanged()
                }

            }
        }

        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
