package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View
import com.app.pukka.views.adapters.ChatsAdapter.ChatListener

/**
 * Handles click events on chat items in a RecyclerView.
 *
 * This listener ensures that clicks are debounced to prevent rapid consecutive triggers,
 * and notifies the hosting fragment when a chat is selected. It also resets the unread
 * message count UI-side upon selection.
 *
 * @param adapter The adapter containing the chat data.
 * @param position The position of the clicked item in the adapter.
 * @param holder The ViewHolder instance corresponding to the clicked item.
 */
class ChatItemClickListener(
    private val adapter: ChatsAdapter,
    private val position: Int,
    private val holder: ChatsAdapter.ChatViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Clicks within 500 ms of the last accepted click are dropped. The timestamp is a shared
        // field, so the window covers every chat row, not just this one.
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
            return
        }
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        // The fragment must implement ChatListener, or the cast throws ClassCastException.
        adapter.fragment.let {
            (it as ChatListener).onChatSelected(adapter.chats[position])
            // The unread count is cleared in the data, and the row is redrawn so the badge
            // disappears at once.
            adapter.chats[holder.absoluteAdapterPosition].unreadMsgsCount = 0
            adapter.notifyItemChanged(holder.absoluteAdapterPosition)
        }
    }
}
