/*
 * Routes a tap on a chat row to the owning fragment, with behaviour chosen by the mode given at
 * construction. Modes 0 and 1 treat the adapter as a GroupMessageAdapter and pass the tapped
 * message's likedBy list to the fragment's ChatCallback.onSendersLoaded. Any other mode treats it
 * as a MessageAdapter and either toggles the row's selection or forwards the message to
 * MessageActionCallback.onMessageSent.
 */
package com.app.pukka.views.adapters2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.SenderId
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.interfaces.MessageActionCallback
import com.nortemex.views.adapters.MessageAdapter
import com.nortemex.views.adapters.GroupMessageAdapter

/**
 * The position is fixed when the listener is built and indexes the adapter's messages list at
 * click time. The mode must agree with the adapter's real type, because each branch casts with as,
 * which throws ClassCastException on a mismatch.
 */
class AdapterClickListener2(
    private val adapter: RecyclerView.Adapter<*>,
    private val position: Int,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {

        when (mode) {
            0 -> {
                (adapter as GroupMessageAdapter).run {
                    (adapter.messagesFragment as ChatCallback).onSendersLoaded(
                        messages[position].likedBy as ArrayList<SenderId>
                    )
                }
            }

            1 -> {
                (adapter as GroupMessageAdapter).run {
                    (messagesFragment as ChatCallback).onSendersLoaded(
                        messages[position].likedBy as ArrayList<SenderId>
                    )
                }
            }

            else -> {
                (adapter as MessageAdapter).run {
                    // Selection mode counts as active while selectedMessageIds holds any id, so
                    // with nothing selected a tap goes to onMessageSent instead of toggling.
                    val isMessageSelectActive = selectedMessageIds.isNotEmpty()
                    val updatedMessages = messages
                    val fragment = messagesFragment
                    if (isMessageSelectActive) {
                        // While selection mode is active, messages still flagged isSending can be
                        // neither selected nor deselected.
                        if (updatedMessages[position].isSending) {
                            // Do nothing if the message is in a sending state
                        } else {
                            // Toggle the selection state of the current message
                            if (updatedMessages[position].isSelected) {
                                updatedMessages[position].isSelected = false
                                (fragment as MessageActionCallback).onLoadFinished()
                            } else {
                                updatedMessages[position].isSelected = true
                                (fragment as MessageActionCallback).onLoadFinished()
                            }
                            // Runs after the fragment is notified in either toggle branch, and
                            // rebinds every row so the new isSelected flag is drawn.
                            notifyDataSetChanged()
                        }
                    } else {
                        // Handle the case when no messages are selected
                        (fragment as MessageActionCallback).onMessageSent(updatedMessages[position])
                    }
                }
            }

        }
    }
}
