package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.GroupsFragment
import com.facebook.drawee.view.SimpleDraweeView
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Lists the groups followed by one trailing load-more row. The host fragment must implement
 * GroupsListener, because it is cast to that type for load-more and click callbacks.
 */
class GroupsAdapter(val host : GroupsFragment): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers fill this list directly. The index equal to its size is the footer, not a group.
     */
    val groups = arrayListOf<Chat>()
    /**
     * Lazy so requireContext runs only at first use, which lets the adapter be built before the
     * fragment is attached without throwing.
     */
    private val prefs = lazy { AppPreferences(host.requireContext()) }
    /**
     * When true, the footer hides its spinner and stops asking the host for more pages.
     */
    var isLoadComplete = false

    /**
     * The first page replaces the list, later pages are appended.
     */
    fun setGroups(list: List<Chat>, isFirstPage: Boolean, isPaginationEnds: Boolean) {
        if (isFirstPage) groups.clear()
        groups.addAll(list)
        isLoadComplete = isPaginationEnds
        notifyDataSetChanged()
    }
    /**
     * The pattern must match the output pattern passed to reformatDate below, because the string
     * comparison there is the only same-day test.
     */
    private val dateFormat = lazy {
        SimpleDateFormat("d MMM, yyyy", Locale.US)
    }

    /**
     * For example, with 3 groups, positions 0–2 are group rows and position 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == groups.size)
            LoadMoreViewHolder.DEFAULT_TYPE
        else
            GroupViewHolder.DEFAULT_TYPE
    }

    /**
     * The extra row is the footer, so even an empty list shows one row. Binding it calls
     * onLoadMore unless isLoadComplete is set.
     */
    override fun getItemCount() = groups.size+1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (GroupViewHolder.DEFAULT_TYPE == getItemViewType(position)){
            holder as GroupViewHolder

            holder.itemView.findViewById<SimpleDraweeView>(R.id.sdvImage).setImageURI(
                GeneralFunctions.getUserPhotoUrl(
                    groups[holder.absoluteAdapterPosition].groupImage))

            holder.itemView.findViewById<TextView>(R.id.tvGroupName).text = groups[holder.absoluteAdapterPosition].groupName

            val calender = Calendar.getInstance()

            // If createdAt formats to a different day string than today, the full dd/MM/yyyy date
            // is shown instead of a time.
            if (GeneralFunctions.reformatDate(groups[holder.absoluteAdapterPosition].createdAt,"yyyy-MM-dd'T'HH:mm:ss","d MMM, yyyy") !=
                dateFormat.value.format(calender.time)) {

                holder.itemView.findViewById<TextView>(R.id.tvGroupLastTime).text = GeneralFunctions.reformatDate(groups[holder.absoluteAdapterPosition].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
            }
            else {

                // The current time is built from the deprecated Date getters with no zero padding,
                // so 9:05 becomes "9:5".
                val hours = GeneralFunctions.getHoursBetween(Time(System.currentTimeMillis()).hours
                    .toString()+":"+
                        Time(System.currentTimeMillis()).minutes
                    .toString(),
                    GeneralFunctions.reformatDate(groups[holder.absoluteAdapterPosition].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"))

                // Older than one hour today shows the clock time; anything more recent shows the
                // relative text from getTimeAgo.
                if (hours > 1)
                    holder.itemView.findViewById<TextView>(R.id.tvGroupLastTime).text = GeneralFunctions.reformatDate(groups[holder.absoluteAdapterPosition].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
                else
                    holder.itemView.findViewById<TextView>(R.id.tvGroupLastTime).text = GeneralFunctions.getTimeAgo(groups[holder.absoluteAdapterPosition].createdAt)
            }

            // Both branches set the badge and all three text colours because holders are recycled.
            // A property set in only one branch would carry over to other rows.
            if (groups[holder.absoluteAdapterPosition].unreadMsgsCount == 0){
                holder.itemView.findViewById<TextView>(R.id.ivUnreadCount).visibility = View.GONE

                holder.itemView.findViewById<TextView>(R.id.tvLastMessage).setTextColor(ContextCompat.getColor(
                    host.requireContext(),R.color.colorPrimaryText))
                holder.itemView.findViewById<TextView>(R.id.tvGroupName).setTextColor(ContextCompat.getColor(
                    host.requireContext(),R.color.colorPrimaryText))
                holder.itemView.findViewById<TextView>(R.id.tvGroupLastTime).setTextColor(ContextCompat.getColor(
                    host.requireContext(),R.color.colorPrimaryText))
            }
            else {
                holder.itemView.findViewById<TextView>(R.id.ivUnreadCount).visibility = View.VISIBLE

                holder.itemView.findViewById<TextView>(R.id.ivUnreadCount).text = groups[holder.absoluteAdapterPosition].unreadMsgsCount.toString()

                holder.itemView.findViewById<TextView>(R.id.tvLastMessage).setTextColor(ContextCompat.getColor(
                    host.requireContext(),R.color.colorWhite))
                holder.itemView.findViewById<TextView>(R.id.tvGroupName).setTextColor(ContextCompat.getColor(
                    host.requireContext(),R.color.colorWhite))
                holder.itemView.findViewById<TextView>(R.id.tvGroupLastTime).setTextColor(ContextCompat.getColor(
                    host.requireContext(),R.color.colorWhite))
            }

            // The preview is prefixed with st_you when the current user sent the last message,
            // otherwise with the sender's displayName and ": ". A messageType not listed below
            // sets no preview text.
            if (groups[holder.absoluteAdapterPosition].isConversationStarted){
                // userData!! throws if no user is stored in preferences.
                if (prefs.value.userData!!.user._id == groups[holder.absoluteAdapterPosition].senderId){
                    when (groups[holder.absoluteAdapterPosition].messageType) {
                        "VIDEO_EXPIRY" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+host.requireContext().getString(R.string.st_send_an_video)
                        }

                        "VIDEO" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+host.requireContext().getString(R.string.st_send_an_video)
                        }

                        "LOCATION" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+host.requireContext().getString(R.string.st_send_an_location)
                        }

                        "IMAGE_EXPIRY" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+host.requireContext().getString(R.string.st_send_an_image)
                        }

                        "IMAGE" -> {

                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+host.requireContext().getString(R.string.st_send_an_image)
                        }

                        "TEXT" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+ groups[holder.absoluteAdapterPosition].message
                        }

                        "GIPHY" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+ host.requireContext().getString(R.string.st_giphy)
                        }

                        "CALL" -> {

                            // callType 0 shows the video-call label; any other value shows the
                            // audio-call label.
                            if (groups[holder.absoluteAdapterPosition].callType == 0) {

                                holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                    host.requireContext().getString(R.string.st_you)+host.requireContext().getString(R.string.st_video_call)

                            } else {

                                holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                    host.requireContext().getString(R.string.st_you)+host.requireContext().getString(R.string.st_audio_call)
                            }
                        }
                    }
                }
                else {
                    when (groups[holder.absoluteAdapterPosition].messageType) {
                        "VIDEO_EXPIRY" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                groups[holder.absoluteAdapterPosition].displayName+": "+host.requireContext().getString(R.string.st_send_an_video)
                        }

                        "VIDEO" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                groups[holder.absoluteAdapterPosition].displayName+": "+host.requireContext().getString(R.string.st_send_an_video)
                        }

                        "LOCATION" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                groups[holder.absoluteAdapterPosition].displayName+": "+host.requireContext().getString(R.string.st_send_an_location)
                        }

                        "IMAGE_EXPIRY" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                groups[holder.absoluteAdapterPosition].displayName+": "+host.requireContext().getString(R.string.st_send_an_image)
                        }

                        "IMAGE" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                groups[holder.absoluteAdapterPosition].displayName+": "+host.requireContext().getString(R.string.st_send_an_image)
                        }

                        "TEXT" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                groups[holder.absoluteAdapterPosition].displayName+": "+groups[holder.absoluteAdapterPosition].message
                        }

                        "GIPHY" -> {
                            holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                groups[holder.absoluteAdapterPosition].displayName+": "+ host.requireContext().getString(R.string.st_giphy)
                        }

                        "CALL" -> {

                            if (groups[holder.absoluteAdapterPosition].callType == 0) {

                                holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                    groups[holder.absoluteAdapterPosition].displayName+": "+host.requireContext().getString(R.string.st_video_call)

                            } else {

                                holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                                    groups[holder.absoluteAdapterPosition].displayName+": "+host.requireContext().getString(R.string.st_audio_call)
                            }
                        }
                    }
                }
            }
            else{
                // With no messages yet, the preview says who created the group, worded differently
                // when that is the current user.
                if (prefs.value.userData!!.user._id == groups[holder.absoluteAdapterPosition].admin._id) {
                    holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text = host.requireContext().getString(R.string.st_you_created_group)
                }
                else{
                    holder.itemView.findViewById<TextView>(R.id.tvLastMessage).text =
                        groups[holder.absoluteAdapterPosition].admin.displayName+" "+ host.requireContext().getString(R.string.st_created_group)
                }
            }

            // The listener keeps the holder and resolves the group at click time, so rows inserted
            // or removed after binding don't open the wrong group.
            holder.itemView.setOnClickListener (ChatItemClickListener(this, position, holder))
        }
        else{
            holder as LoadMoreViewHolder

            // Every bind of the footer while isLoadComplete is false calls onLoadMore again;
            // nothing here suppresses repeated requests.
            if (isLoadComplete){
                holder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }else{
                (host as GroupsListener).onLoadMore()
                holder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any view type other than the group type inflates the footer.
        return if (GroupViewHolder.DEFAULT_TYPE ==  viewType)
            GroupViewHolder(ActivityHelpers.inflateView(parent, R.layout.layout_groups))
        else
            LoadMoreViewHolder(ActivityHelpers.inflateView(parent, R.layout.row_load_more))

    }

    /**
     * The two DEFAULT_TYPE values must differ, since getItemViewType and onCreateViewHolder tell
     * rows apart only by them.
     */
    class GroupViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        companion object {
            const val DEFAULT_TYPE = 1
        }
    }

    class LoadMoreViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        companion object {
            const val DEFAULT_TYPE = 2
        }
    }

    /**
     * Whatever implements this receives paging and selection events; a host that doesn't implement
     * it fails with ClassCastException.
     */
    interface GroupsListener{
        fun onLoadMore()
        fun onGroupClick(group: Chat)
    }

    inner class ChatItemClickListener(
        val adapter : GroupsAdapter, private val position: Int,
        private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The branch has only else, so a click from any view id, including a null view, opens
            // the group.
            when(view?.id){
                else -> {
                    (adapter.host as GroupsListener).onGroupClick(groups[holder.absoluteAdapterPosition])
                }
            }
        }
    }
}
