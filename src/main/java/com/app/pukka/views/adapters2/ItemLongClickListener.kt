/*
 * Handles long presses on message rows. Each press marks the pressed message as selected, tells
 * the fragment through onLoadFinished and redraws the list. View types 0 and 1 take the same steps
 * on a GroupMessageAdapter with ChatCallback. Any other type uses a MessageAdapter with
 * MessageActionCallback.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.interfaces.MessageActionCallback
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

class ItemLongClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val position: Int,
    private val viewType: Int
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (viewType) {
            0 -> {
                val groupMessageAdapter = (adapter as GroupMessageAdapter)
                // A long press only sets isSelected to true and never clears it, unlike the tap
                // handlers, which toggle it.
                groupMessageAdapter.messages[position].isSelected = true
                (groupMessageAdapter.messagesFragment as ChatCallback).onLoadFinished()
                groupMessageAdapter.notifyDataSetChanged()
            }

            1 -> {
                val groupMessageAdapter = (adapter as GroupMessageAdapter)
                groupMessageAdapter.messages[position].isSelected = true
                (groupMessageAdapter.messagesFragment as ChatCallback).onLoadFinished()
                groupMessageAdapter.notifyDataSetChanged()

            }

            else -> {
                val messageAdapter = (adapter as MessageAdapter)
                messageAdapter.messages[position].isSelected = true
                (messageAdapter.messagesFragment as MessageActionCallback).onLoadFinished()
                messageAdapter.notifyDataSetChanged()
            }
        }
        // Returning true marks the long press as consumed, so Android does not also fire the row's
        // click listener for the same gesture.
        return true
    }
}
