/*
 * Shows the chat list with one extra trailing row. setGroups fills chats and records whether more
 * pages exist; getItemViewType marks the position just after the last chat as the load-more row;
 * binding that row hides its spinner or asks the fragment for more. Each chat row shows a photo, a
 * name, an online dot, a time or date, an unread badge and a last-message preview chosen by
 * messageType, and passes clicks to ChatItemClickListener.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.fragments.ChatsFragment
import com.facebook.drawee.view.SimpleDraweeView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * One-to-one conversations of the chat list (chat/v2/getUserChats). The last row is the load-more
 * row: while the list is not complete it asks the fragment for the next page (once the first
 * page is in, else a page 0 answer would arrive as a later page and be appended).
 */
class ChatsAdapter(val fragment: ChatsFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared with callers outside the adapter; only setGroups changes it here.
     */
    val chats = arrayListOf<Chat>()
    /**
     * Stays false until setGroups runs, so an empty list still shows the spinner.
     */
    var isLoadComplete = false
    /**
     * Created lazily, which requires the fragment to be attached at the first bind.
     */
    private val preferences by lazy { AppPreferences(fragment.requireContext()) }
    /**
     * The pattern must match the target format of reformatDate, because the two strings are
     * compared to detect today.
     */
    private val dateFormat by lazy { SimpleDateFormat("dd/MM/yyyy", Locale.US) }

    /**
     * The first page replaces the list, later pages are appended.
     */
    fun setGroups(list: List<Chat>, isFirstPage: Boolean, isPaginationEnds: Boolean) {
        if (isFirstPage) chats.clear()
        chats.addAll(list)
        // Overwritten by each page's flag, so the most recent page decides whether more are
        // requested.
        isLoadComplete = isPaginationEnds
        notifyDataSetChanged()
    }

    /**
     * The extra row is always counted, so an empty list still has an item count of 1.
     */
    override fun getItemCount() = chats.size + 1

    /**
     * With 3 chats, positions 0 to 2 are chats and position 3 is the load-more row.
     */
    override fun getItemViewType(position: Int) =
        if (position == chats.size) LoadMoreViewHolder.DEFAULT_TYPE else ChatViewHolder.DEFAULT_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ChatViewHolder.DEFAULT_TYPE)
            ChatViewHolder(parent.inflateView(R.layout.layout_chats))
        else
            LoadMoreViewHolder(parent.inflateView(R.layout.row_load_more))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChatViewHolder) {
            // Only chat rows reach this point, so position is always less than chats.size.
            val chat = chats[position]
            holder.itemView.findViewById<SimpleDraweeView>(R.id.sdvImage)
                .setImageURI(GeneralFunctions.getUserPhotoUrl(chat.image))
            holder.itemView.findViewById<TextView>(R.id.tvUserName).text = chat.receiverName
            holder.itemView.findViewById<ImageView>(R.id.ivOnline).visibility =
                if (chat.online) View.VISIBLE else View.GONE

            // Today's messages show the time, older ones the date
            val day = GeneralFunctions.reformatDate(chat.createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
            // For example, a message from today shows a time such as "14:05", while an older one
            // shows its dd/MM/yyyy date.
            holder.itemView.findViewById<TextView>(R.id.tvLastTime).text =
                if (day == dateFormat.format(Calendar.getInstance().time))
                    GeneralFunctions.reformatDate(chat.createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
                else day

            val context = fragment.requireContext()
            val unreadCount = holder.itemView.findViewById<TextView>(R.id.ivUnreadCount)
            val lastMessage = holder.itemView.findViewById<TextView>(R.id.tvLastMessage)
            // A count of 0 hides the badge and uses the quieter text colour; any other count shows
            // the badge and white text.
            if (chat.unreadMsgsCount == 0) {
                unreadCount.visibility = View.GONE
                lastMessage.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText))
            } else {
                unreadCount.visibility = View.VISIBLE
                unreadCount.text = chat.unreadMsgsCount.toString()
                lastMessage.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
            }

            // The prefix is added only when the stored user sent the last message.
            val prefix = if (preferences.userData?.user?._id == chat.senderId) context.getString(R.string.st_you) else ""
            // Media, location, GIPHY, gift and call messages get fixed labels. For calls, callType
            // 0 means video and anything else audio; other types show the message text.
            lastMessage.text = prefix + when (chat.messageType) {
                "IMAGE", "IMAGE_EXPIRY" -> context.getString(R.string.st_send_an_image)
                "VIDEO", "VIDEO_EXPIRY" -> context.getString(R.string.st_send_an_video)
                "LOCATION" -> context.getString(R.string.st_send_an_location)
                "GIPHY" -> context.getString(R.string.st_giphy)
                "GIFT" -> context.getString(R.string.st_gifts)
                "CALL" -> context.getString(if (chat.callType == 0) R.string.st_video_call else R.string.st_audio_call)
                else -> chat.message
            }
            // The listener captures the position at bind time, so it can point to the wrong chat
            // if the list changes without a rebind.
            holder.itemView.setOnClickListener(ChatItemClickListener(this, position, holder))
        } else {
            if (isLoadComplete) {
                holder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            } else {
                // Every bind of this row while loading is incomplete may ask again. The fragment
                // must implement ChatListener, or this cast throws.
                holder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                // While the first page loads the list is empty: only a list with rows asks for more
                if (chats.isNotEmpty()) (fragment as ChatListener).onLoadMoreRequested()
            }
        }
    }

    /**
     * Must differ from LoadMoreViewHolder's type, because onCreateViewHolder chooses the layout by
     * this value.
     */
    class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val DEFAULT_TYPE = 1
        }
    }

    class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val DEFAULT_TYPE = 2
        }
    }

    interface ChatListener {
        fun onChatSelected(chat: Chat)
        fun onLoadMoreRequested()
    }
}
