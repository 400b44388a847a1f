/*
 * Backs the group chat list. It keeps the chat's messages in one shared list, maps each message to
 * a row layout by its type and by whether the current user sent it, and fills that row's views.
 * Adapter position 0 is always a load-more row, so each message sits one position below its list
 * index, and each bind subtracts one before reading messages. New or confirmed messages arrive
 * through addMessages, and pages of history are prepended. The binders read isSelected, isSending,
 * likedBy and the shared sBusy flag to decide what is shown, and they hand taps and long presses
 * to listener objects that receive this adapter and the message index captured at bind time.
 */
package com.nortemex.views.adapters

import android.content.res.ColorStateList
import android.text.method.LinkMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.SenderId
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.utils.SlidingConstraintLayout
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.giphy.sdk.core.GPHCore
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.core.network.response.MediaResponse
import com.giphy.sdk.ui.views.GPHMediaView
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern
import com.app.pukka.views.adapters2.AdapterClickListener
import com.app.pukka.views.adapters2.AdapterClickListener2
import com.app.pukka.views.adapters2.AdapterLongClickListener
import com.app.pukka.views.adapters2.ClickHandler
import com.app.pukka.views.adapters2.DispatchClickListener
import com.app.pukka.views.adapters2.GifBindingAction
import com.app.pukka.views.adapters2.GroupClickListener
import com.app.pukka.views.adapters2.GroupClickListener2
import com.app.pukka.views.adapters2.GroupItemLongClickListener
import com.app.pukka.views.adapters2.GroupLikesClickListener
import com.app.pukka.views.adapters2.GroupLongClickListener
import com.app.pukka.views.adapters2.GroupLongClickListener2
import com.app.pukka.views.adapters2.GroupLongClickListener3
import com.app.pukka.views.adapters2.GroupMessageClickListener
import com.app.pukka.views.adapters2.GroupMessageLikeAction
import com.app.pukka.views.adapters2.GroupSelectClickListener
import com.app.pukka.views.adapters2.ImageUrlReplacer
import com.app.pukka.views.adapters2.ItemLongClickListener
import com.app.pukka.views.adapters2.LikeAction
import com.app.pukka.views.adapters2.LikeMessageAction
import com.app.pukka.views.adapters2.LikeOrSelectClickListener
import com.app.pukka.views.adapters2.LikedByClickListener
import com.app.pukka.views.adapters2.LocationLikeAction
import com.app.pukka.views.adapters2.LongClickHandler
import com.app.pukka.views.adapters2.MessageClickListener2
import com.app.pukka.views.adapters2.MessageClickListener3
import com.app.pukka.views.adapters2.MessageLongClickListener
import com.app.pukka.views.adapters2.MessageLongClickListener2
import com.app.pukka.views.adapters2.MessageUuidMatcher
import com.app.pukka.views.adapters2.PreferencesProvider2
import com.app.pukka.views.adapters2.SelectLongClickListener
import com.app.pukka.views.adapters2.SelectionClickListener
import com.app.pukka.views.adapters2.SelectionLongClickListener
import com.app.pukka.views.adapters2.SenderLikeAction
import com.app.pukka.views.adapters2.SenderTextLikeAction
import com.app.pukka.views.adapters2.ToggleSelectAction
import com.app.pukka.views.adapters2.VideoUrlReplacer
import com.app.pukka.views.adapters2.VideoLikeAction

/**
 * Rows are recycled by RecyclerView, so most visibility, padding and colour choices below are
 * written in both branches. That way a reused row never keeps the look of the message it showed
 * before.
 */
class GroupMessageAdapter(messagesFragment: GroupChatFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept as the plain Fragment type. It supplies the Context for colours, drawables, Glide and
     * animations, plus the string resources. It is cast to ChatCallback when the load-more row
     * binds, so the fragment passed in must implement that interface. requireContext() throws if
     * the fragment is not attached when a row binds.
     */
    val messagesFragment: Fragment = messagesFragment

    /**
     * Built once, on first access, by the PreferencesProvider2 initializer. Only likeMessage and
     * the own-location row read it, to get the current user's id, name, images and online flag.
     */
    val preferences: AppPreferences by lazy(PreferencesProvider2(this))
    /**
     * The list behind every row: index i is shown at adapter position i + 1. A
     * CopyOnWriteArrayList copies its backing array on each write, so a loop over it sees a fixed
     * snapshot even if addMessages changes the list meanwhile.
     */
    val messages: CopyOnWriteArrayList<Message> = CopyOnWriteArrayList()

    @JvmField
    val selectedIds = ArrayList<String>()

    /**
     * Set by the history branch of addMessages and read only when the load-more row binds. True
     * hides that row's spinner; false shows it and calls onRefresh on the fragment. It starts
     * true, so the row stays quiet until a page has been loaded.
     */
    var hasMore = true

    /**
     * Formats today's date as dd/MM/yyyy for the date headers. The fixed English locale keeps the
     * digits and layout the same on each device, so the result can be compared with reformatDate
     * output by plain string equality.
     */
    private val dateFormat by lazy { SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH) }

    /**
     * Forwards all three arguments unchanged to addMessages and adds no behaviour of its own.
     */
    fun updateMessages(message: Message? = null, messages: List<Message>? = null, page: Int = 0) =
        addMessages(message, messages, page)

    /**
     * Takes either a single message or a page of history; when both are given, the single message
     * wins and the list is ignored. With both null, nothing happens. A message from another member
     * is always appended. One of the user's own messages is appended while isSending is true.
     * Otherwise every stored element is passed through a replacer operator built from that
     * message, chosen by message type, and the whole list is redrawn.
     */
    fun addMessages(message: Message? = null, list: List<Message>? = null, page: Int = 0) {
        if (message != null || list != null) {
            if (message != null) {
                // Own messages are handled in two stages. A call with isSending true adds the row
                // with its progress indicator. A call with isSending false never appends; it goes
                // to the replaceAll branch of its type instead.
                if (message.sentByMe) {
                    when (message.messageType) {
                        "IMAGE", "IMAGE_EXPIRY" -> {
                            if (message.isSending) {
                                messages.add(message)
                                // After add, the new message has index size - 1, which is adapter
                                // position size because of the load-more row. For example, with 4
                                // messages before the add the list holds 5, and position 5 is
                                // announced as inserted.
                                notifyItemInserted(messages.size)
                            } else {
                                // replaceAll hands every stored element to the ImageUrlReplacer
                                // built from this message and stores what the operator returns at
                                // each index, so the list keeps its length and order.
                                // notifyDataSetChanged then rebinds all rows, because no single
                                // position is reported.
                                messages.replaceAll(ImageUrlReplacer(message))
                                notifyDataSetChanged()
                            }
                        }

                        "VIDEO", "VIDEO_EXPIRY" -> {
                            // Same two-stage flow as images, using VideoUrlReplacer as the
                            // operator.
                            if (message.isSending) {
                                messages.add(message)
                                notifyItemInserted(messages.size)
                            } else {
                                messages.replaceAll(VideoUrlReplacer(message))
                                notifyDataSetChanged()
                            }
                        }

                        else -> {
                            // Every other own message type, including TEXT, LOCATION, CALL and
                            // GIPHY, uses the same flow with MessageUuidMatcher as the operator.
                            if (message.isSending) {
                                messages.add(message)
                                notifyItemInserted(messages.size)
                            } else {
                                messages.replaceAll(MessageUuidMatcher(message))
                                notifyDataSetChanged()
                            }
                        }
                    }
                } else {
                    // Messages from other members skip the isSending check and are always
                    // appended. Their inserted position is size, for the same reason as above.
                    messages.add(message)
                    notifyItemInserted(messages.size)
                }
            } else {
                // Page 0 starts a fresh history, so the rows already held are dropped first. Any
                // later page keeps them.
                if (page == 0) {
                    messages.clear()
                }
                // list is non-null here, because message is null and the outer check requires one
                // of the two. addAll at index 0 puts the page above the messages already held, in
                // the order given, so each later page lands at the top of the chat.
                messages.addAll(0, list!!)
                // A page of 30 or more items sets hasMore to false; a shorter page sets it to
                // true. For example, 30 items gives false, so the next bind of the load-more row
                // shows its spinner and calls onRefresh. A page of 12 gives true, and the spinner
                // stays hidden.
                hasMore = list.size < 30
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns the shared selectedIds list itself, refilled on each call, so a caller that keeps
     * the reference sees its contents change on the next call. The ids follow the order of
     * messages; with nothing selected, the list is empty.
     */
    fun getSelectedIds(): ArrayList<String> {
        selectedIds.clear()
        messages.forEachIndexed { index, message ->
            if (message.isSelected)
                selectedIds.add(messages[index]._id)
        }
        return selectedIds
    }


    // Adds the current user to the message's likes and plays the like animation
    fun likeMessage(like: ImageView, position: Int) {
        // likedBy must already hold an ArrayList, or this cast throws; a null value throws too.
        // The list is changed in place and then assigned back, so the message's like count grows
        // by one before any rebind.
        val likedBy = messages[position].likedBy as ArrayList<SenderId>
        val senderId = SenderId()
        // The current user is rebuilt from stored preferences on each like. toString() turns a
        // missing id or name into the text null rather than throwing, and online is true only when
        // the stored flag is exactly true.
        senderId._id = preferences.getUserData()?.user?._id.toString()
        senderId.displayName = preferences.getUserData()?.user?.displayName.toString()
        senderId.images = preferences.getUserData()?.user?.images
        senderId.online = preferences.getUserData()?.user?.online == true
        // Nothing checks whether the user is already in likedBy. Calling this twice for one
        // message adds two entries, and the count shown rises by two.
        likedBy.add(senderId)
        messages[position].likedBy = likedBy

        // The like icon is made visible at once, on the view that was passed in, so the bounce
        // plays on that view before any rebind.
        like.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(messagesFragment.requireContext(), R.anim.anim_boucnce_like)
        like.startAnimation(animation)
        animation.setAnimationListener(object :
            Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // The full redraw waits for the end of the bounce. The row's like count is
                // refreshed only by this rebind, so the new number appears after the animation
                // finishes.
                notifyDataSetChanged()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })

    }

    // Shows a date header above the first message of each day
    fun showTimeHeader(timeHeader: TextView, position: Int) {
        // position is a message index, not an adapter position. Index 0, the oldest loaded
        // message, always shows its full date and never the today label. Each later message shows
        // a header only when its day differs from the previous message's day.
        if (position > 0) {
            // Both timestamps are turned into dd/MM/yyyy text and compared as strings, so two
            // messages on the same calendar day match whatever their times. For example, messages
            // at 09:10 and 23:50 of one day share one header, and the first message after midnight
            // gets a new one.
            if (GeneralFunctions.reformatDate(
                    messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                ) == GeneralFunctions.reformatDate(
                    messages[position - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                )
            ) {
                timeHeader.visibility = View.GONE
            } else {
                timeHeader.visibility = View.VISIBLE
                val calendar = Calendar.getInstance()
                // Today's date comes from the device clock at bind time. A header that shows a
                // date can only become the today label, or the reverse, when the row is bound
                // again.
                if (GeneralFunctions.reformatDate(
                        messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                    ) == dateFormat.format(calendar.time)
                ) {
                    timeHeader.text = messagesFragment.getString(R.string.st_today)
                } else {
                    timeHeader.text = GeneralFunctions.reformatDate(
                        messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                    )
                }
            }
        } else {
            timeHeader.visibility = View.VISIBLE
            timeHeader.text =
                GeneralFunctions.reformatDate(messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
        }
    }


    /**
     * These holders have no body. Every view they use is looked up and filled in onBindViewHolder,
     * in the branch for their view type.
     */
    inner class ReceiverTextHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class ReceiverImageHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class ReceiverVideoHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Row for a location sent by the current user (view type 9). It reads messages[position]
     * directly, so position must be the list index, one less than the adapter position.
     */
    inner class ReceiverLocationHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            // coordinates must hold at least two values. The first two are passed, in stored
            // order, to build a static map image URL.
            itemView.findViewById<SimpleDraweeView>(ViewIds.ivLocation).setImageURI(
                GeneralFunctions.getStaticMapUrl(messages[position].coordinates!![0], messages[position].coordinates!![1])
            )

            itemView.findViewById<TextView>(ViewIds.tvTime).text =
                GeneralFunctions.reformatDate(messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

            showTimeHeader(itemView.findViewById(ViewIds.tvTimeHeader), position)

            // The avatar here is the current user's own first image, read from preferences, not
            // from the message's sender. With no stored images, an empty name is passed to
            // getUserPhotoUrl.
            itemView.findViewById<SimpleDraweeView>(ViewIds.sdvLocationImage).setImageURI(
                GeneralFunctions.getUserPhotoUrl(
                    if (!preferences.getUserData()?.user?.images.isNullOrEmpty())
                        preferences.getUserData()?.user?.images?.get(0) ?: ""
                    else
                        ""
                )
            )

            // On the current user's rows, the like icon and count use GONE when there are no
            // likes, so their space collapses. The count shown is the number of entries in
            // likedBy.
            if (!messages[position].likedBy.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(ViewIds.ivLikeReceiverLocation).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverLocation).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverLocation).text = messages[position].likedBy?.size.toString()
            } else {
                itemView.findViewById<ImageView>(ViewIds.ivLikeReceiverLocation).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverLocation).visibility = View.GONE
            }

            // The progress bar and the sent icon are always toggled as a pair, so exactly one of
            // them is visible: the bar while isSending is true, the icon afterwards.
            if (messages[position].isSending) {
                itemView.findViewById<ProgressBar>(ViewIds.pbSendingLocation).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.ivSendLocation).visibility = View.GONE
            } else {
                itemView.findViewById<ProgressBar>(ViewIds.pbSendingLocation).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.ivSendLocation).visibility = View.VISIBLE
            }

            // Selection adds 38 px of horizontal padding (setPadding takes pixels) and shows an
            // overlay. The unselected branch resets both, which a recycled row needs.
            if (messages[position].isSelected) {
                itemView.findViewById<ConstraintLayout>(ViewIds.clLocation).setPadding(38, 0, 38, 0)
                itemView.findViewById<View>(ViewIds.viewSelection).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.clLocation).setPadding(0, 0, 0, 0)
                itemView.findViewById<View>(ViewIds.viewSelection).visibility = View.GONE
            }

            // The listeners are rebuilt on each bind with the current index, so a recycled row
            // never keeps the index of the message it showed before. The long press and the tap
            // both go to the same click overlay view.
            itemView.findViewById<View>(ViewIds.viewClickItem).setOnLongClickListener(LongClickHandler(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<ImageView>(ViewIds.ivLikeReceiverLocation).setOnClickListener(LikeOrSelectClickListener(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverLocation).setOnClickListener(AdapterClickListener(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<View>(ViewIds.viewClickItem).setOnClickListener(GroupSelectClickListener(this@GroupMessageAdapter, position, 0))
        }
    }

    /**
     * Row for a call entry sent by the current user (view type 13). It shows the time, the day
     * header and the call wording, but no like markers.
     */
    inner class ReceiverCallHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            itemView.findViewById<TextView>(ViewIds.tvTime).text =
                GeneralFunctions.reformatDate(messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

            if (messages[position].messageType == "VIDEO_EXPIRY") {
                itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_sent_you_a_video)
            } else {
                itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_sent_you_a_photo)
            }

            showTimeHeader(itemView.findViewById(ViewIds.tvTimeHeader), position)

            // This is the card-style selection shared by the call, expiry, text and gif rows. When
            // selected, the outer view gets 24 px top and 28 px bottom padding and a translucent
            // white background, and the content gets 36 px side padding. Unselected resets all
            // three.
            if (messages[position].isSelected) {
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setPadding(0, 24, 0, 28)
                itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorWhiteTransparent)
                )
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setPadding(0, 0, 0, 0)
                itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.transparent)
                )
            }

            // callType 0 selects the video wording and the small video icon; any other value
            // selects the audio wording and the call icon. Within each, MISSED and REJECTED get
            // their own strings, and any other status, null included, gets the plain call label.
            // The icon is drawn at the start edge of the text.
            if (messages[position].callType == 0) {
                val callStatus = messages[position].callStatus
                if (callStatus == "MISSED") {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_missed_video_call)
                } else if (callStatus == "REJECTED") {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_rejected_video_call)
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_video_call)
                }
                itemView.findViewById<TextView>(ViewIds.tvSendText).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(messagesFragment.requireContext(), R.drawable.ic_video_small), null, null, null
                )
            } else {
                val callStatus = messages[position].callStatus
                if (callStatus == "MISSED") {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_missed_audio_call)
                } else if (callStatus == "REJECTED") {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_rejected_audio_call)
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_audio_call)
                }
                itemView.findViewById<TextView>(ViewIds.tvSendText).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(messagesFragment.requireContext(), R.drawable.ic_call_2), null, null, null
                )
            }

            // Only the click overlay takes input on this row: a long press and a tap, both built
            // with the current index.
            itemView.findViewById<View>(ViewIds.viewClickItem).setOnLongClickListener(ItemLongClickListener(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<View>(ViewIds.viewClickItem).setOnClickListener(GroupClickListener2(this@GroupMessageAdapter, position, 0))
        }
    }

    /**
     * Row for an expiring photo or video sent by the current user (view type 10, shared by
     * IMAGE_EXPIRY and VIDEO_EXPIRY).
     */
    inner class ReceiverExpiryHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            itemView.findViewById<TextView>(ViewIds.tvTime).text =
                GeneralFunctions.reformatDate(messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

            // Only VIDEO_EXPIRY gets the video label. IMAGE_EXPIRY, and any other type that
            // reaches this row, gets the photo label.
            if (messages[position].messageType == "VIDEO_EXPIRY") {
                itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.expiring_video)
            } else {
                itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_expiring_photo)
            }

            showTimeHeader(itemView.findViewById(ViewIds.tvTimeHeader), position)

            if (!messages[position].likedBy.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(ViewIds.ivLikeSender).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverExpiry).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverExpiry).text = messages[position].likedBy?.size.toString()
            } else {
                itemView.findViewById<ImageView>(ViewIds.ivLikeSender).visibility = View.GONE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverExpiry).visibility = View.GONE
            }

            // As on the other own rows, the sending indicator and the sent icon swap together
            // according to isSending.
            if (messages[position].isSending) {
                itemView.findViewById<ProgressBar>(ViewIds.pbSending).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.ivSendExpiry).visibility = View.GONE
            } else {
                itemView.findViewById<ProgressBar>(ViewIds.pbSending).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.ivSendExpiry).visibility = View.VISIBLE
            }

            if (messages[position].isSelected) {
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setPadding(0, 24, 0, 28)
                itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorWhiteTransparent)
                )
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setPadding(0, 0, 0, 0)
                itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.transparent)
                )
            }

            // The like icon and the count each have their own tap listener. The click overlay
            // takes both the long press and the general tap.
            itemView.findViewById<ImageView>(ViewIds.ivLikeSender).setOnClickListener(MessageClickListener2(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverExpiry).setOnClickListener(LikedByClickListener(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<View>(ViewIds.viewClickItem).setOnLongClickListener(AdapterLongClickListener(this@GroupMessageAdapter, position, 2))
            itemView.findViewById<View>(ViewIds.viewClickItem).setOnClickListener(SelectionClickListener(this@GroupMessageAdapter, position, 0))
        }
    }

    /**
     * Row for an expiring photo or video from another member (view type 11). Unlike the own
     * version, it shows the sender's name, name colour and avatar, a tap-to-like hint and a viewed
     * state.
     */
    inner class SenderExpiryHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            itemView.findViewById<TextView>(ViewIds.tvTime).text =
                GeneralFunctions.reformatDate(messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

            // The name colour is computed from both the sender's display name and id, passed to
            // getUserColor together with the context.
            itemView.findViewById<TextView>(ViewIds.tvUserName).text = messages[position].senderId.displayName
            itemView.findViewById<TextView>(ViewIds.tvUserName)
                .setTextColor(GeneralFunctions.getUserColor(messagesFragment.requireContext(), messages[position].senderId.displayName, messages[position].senderId._id))

            // images must be non-null. When it is empty the avatar is cleared, so a recycled row
            // does not keep the image it showed last.
            if (messages[position].senderId.images!!.isNotEmpty()) {
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvExpiryUserImage).setImageURI(
                    GeneralFunctions.getUserPhotoUrl(messages[position].senderId.images!![0])
                )
            } else {
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvExpiryUserImage).setImageURI(null as String?)
            }

            // GroupChatFragment.sBusy is a shared static flag read at bind time. While it is true,
            // each row bound hides its tap-to-like hint; rows already on screen change only when
            // they are rebound.
            if (GroupChatFragment.sBusy) {
                itemView.findViewById<TextView>(ViewIds.tvTapToLikeExpiryMedia).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ViewIds.tvTapToLikeExpiryMedia).visibility = View.VISIBLE
            }

            // Rows from other members use INVISIBLE rather than GONE when there are no likes. The
            // icon and count keep their space, so the layout does not shift when the first like
            // arrives.
            if (!messages[position].likedBy.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(ViewIds.ivLikeSender).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderExpiry).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderExpiry).text = messages[position].likedBy?.size.toString()
            } else {
                itemView.findViewById<ImageView>(ViewIds.ivLikeSender).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderExpiry).visibility = View.INVISIBLE
            }

            // Once isMediaDeleted is set, the row shows the viewed label and greys the text, its
            // icon tint and the accent view. Otherwise it shows the expiring label in white on the
            // secondary colour. Both branches set text, text colour and both tints, so a recycled
            // row cannot keep the other state's look.
            if (messages[position].isMediaDeleted) {
                itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.requireContext().getString(R.string.st_viewed)
                itemView.findViewById<TextView>(ViewIds.tvSendText).setTextColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.color_grey)
                )
                itemView.findViewById<TextView>(ViewIds.tvSendText).compoundDrawableTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(messagesFragment.requireContext(), R.color.color_grey))
                itemView.findViewById<View>(ViewIds.view).backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(messagesFragment.requireContext(), R.color.color_grey))
            } else {
                // In the not-viewed state, the label follows the same VIDEO_EXPIRY test as the own
                // expiry row; anything else shows the photo label.
                if (messages[position].messageType == "VIDEO_EXPIRY") {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.expiring_video)
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_expiring_photo)
                }
                itemView.findViewById<TextView>(ViewIds.tvSendText).setTextColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.white)
                )
                itemView.findViewById<TextView>(ViewIds.tvSendText).compoundDrawableTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(messagesFragment.requireContext(), R.color.white))
                itemView.findViewById<View>(ViewIds.view).backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorSecondary))
            }

            // Card-style selection, the same paddings and background as the other card rows.
            if (messages[position].isSelected) {
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setPadding(0, 24, 0, 28)
                itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorWhiteTransparent)
                )
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setPadding(0, 0, 0, 0)
                itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.transparent)
                )
            }

            showTimeHeader(itemView.findViewById(ViewIds.tvTimeHeader), position)

            // A tap on the content area goes to SenderTextLikeAction, which also receives this
            // holder. The avatar, like icon and count each get their own listener, and the content
            // area also takes the long press.
            itemView.findViewById<ImageView>(ViewIds.ivLikeSender).setOnClickListener(GroupMessageClickListener(this@GroupMessageAdapter, position, 1))
            itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderExpiry).setOnClickListener(AdapterClickListener2(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setOnLongClickListener(GroupLongClickListener2(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<SimpleDraweeView>(ViewIds.sdvExpiryUserImage).setOnClickListener(AdapterClickListener(this@GroupMessageAdapter, position, 1))
            itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setOnClickListener(SenderTextLikeAction(this@GroupMessageAdapter, position, this))
        }
    }

    /**
     * These have no body either. Gif rows of the current user and image rows of other members are
     * filled inline in onBindViewHolder.
     */
    inner class ReceiverGifHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class SenderImageHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Row for a video from another member (view type 6). Any member message whose type is not
     * recognised also lands here, since getItemViewType falls back to 6.
     */
    inner class SenderVideoHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            // A plain file name is treated as a server name and turned into a remote chat video
            // URL. Glide loads it into the rounded image view without a fade, with a dark
            // placeholder colour while it loads.
            if (GeneralFunctions.isPlainFileName(messages[position].videoUrl)) {
                Glide.with(messagesFragment.requireContext())
                    .load(GeneralFunctions.getChatVideoUrl(messages[position].videoUrl))
                    .dontAnimate()
                    .placeholder(R.color.colorPlaceHolderImageDark)
                    .into(itemView.findViewById<RoundedImageView>(ViewIds.sdvVideo))
            } else {
                // Any value that is not a plain file name is treated as a local path and loaded
                // from that file.
                Glide.with(messagesFragment.requireContext())
                    .load(GeneralFunctions.getFileUri(File(messages[position].videoUrl)))
                    .dontAnimate()
                    .placeholder(R.color.colorPlaceHolderImageDark)
                    .into(itemView.findViewById<RoundedImageView>(ViewIds.sdvVideo))
            }

            itemView.findViewById<TextView>(ViewIds.tvUserName).text = messages[position].senderId.displayName
            itemView.findViewById<TextView>(ViewIds.tvUserName)
                .setTextColor(GeneralFunctions.getUserColor(messagesFragment.requireContext(), messages[position].senderId.displayName, messages[position].senderId._id))

            if (messages[position].senderId.images!!.isNotEmpty()) {
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                    GeneralFunctions.getUserPhotoUrl(messages[position].senderId.images!![0])
                )
            } else {
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
            }

            itemView.findViewById<TextView>(ViewIds.tvTime).text =
                GeneralFunctions.reformatDate(messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

            showTimeHeader(itemView.findViewById(ViewIds.tvTimeHeader), position)

            // The tap-to-like hint follows the shared sBusy flag, as on the other member rows.
            if (GroupChatFragment.sBusy) {
                itemView.findViewById<TextView>(ViewIds.tvTapToLikeVideo).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ViewIds.tvTapToLikeVideo).visibility = View.VISIBLE
            }

            // INVISIBLE keeps the like icon's and count's space when there are no likes, as on the
            // other member rows.
            if (!messages[position].likedBy.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(ViewIds.ivLikeSenderVideo).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderVideo).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderVideo).text = messages[position].likedBy?.size.toString()
            } else {
                itemView.findViewById<ImageView>(ViewIds.ivLikeSenderVideo).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderVideo).visibility = View.INVISIBLE
            }

            // Video and image cards mark selection with 38 px side padding and an overlay, instead
            // of the card-style background.
            if (messages[position].isSelected) {
                itemView.findViewById<ConstraintLayout>(ViewIds.clVideoView).setPadding(38, 0, 38, 0)
                itemView.findViewById<View>(ViewIds.viewSelection).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.clVideoView).setPadding(0, 0, 0, 0)
                itemView.findViewById<View>(ViewIds.viewSelection).visibility = View.GONE
            }

            // The click overlay takes the long press. Its tap goes to VideoLikeAction together
            // with this holder, and the avatar, like icon and count each get their own listener.
            itemView.findViewById<View>(ViewIds.viewClickItem).setOnLongClickListener(ItemLongClickListener(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setOnClickListener(GroupSelectClickListener(this@GroupMessageAdapter, position, 1))
            itemView.findViewById<ImageView>(ViewIds.ivLikeSenderVideo).setOnClickListener(ClickHandler(this@GroupMessageAdapter, position, 1))
            itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderVideo).setOnClickListener(GroupClickListener2(this@GroupMessageAdapter, position, 1))
            itemView.findViewById<View>(ViewIds.viewClickItem).setOnClickListener(VideoLikeAction(this@GroupMessageAdapter, position, this))
        }
    }

    /**
     * Row for a call entry from another member (view type 12). It uses the same call wording rules
     * as the own call row, plus the member's name, name colour and avatar.
     */
    inner class SenderCallHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            itemView.findViewById<TextView>(ViewIds.tvTime).text =
                GeneralFunctions.reformatDate(messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

            itemView.findViewById<TextView>(ViewIds.tvUserName).text = messages[position].senderId.displayName
            itemView.findViewById<TextView>(ViewIds.tvUserName)
                .setTextColor(GeneralFunctions.getUserColor(messagesFragment.requireContext(), messages[position].senderId.displayName, messages[position].senderId._id))

            if (messages[position].senderId.images!!.isNotEmpty()) {
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                    GeneralFunctions.getUserPhotoUrl(messages[position].senderId.images!![0])
                )
            } else {
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
            }

            // As on the own call row: 0 means video, and any other callType means audio.
            if (messages[position].callType == 0) {
                val callStatus = messages[position].callStatus
                if (callStatus == "MISSED") {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_missed_video_call)
                } else if (callStatus == "REJECTED") {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_rejected_video_call)
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_video_call)
                }
                itemView.findViewById<TextView>(ViewIds.tvSendText).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(messagesFragment.requireContext(), R.drawable.ic_video_small), null, null, null
                )
            } else {
                val callStatus = messages[position].callStatus
                if (callStatus == "MISSED") {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_missed_audio_call)
                } else if (callStatus == "REJECTED") {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_rejected_audio_call)
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messagesFragment.getString(R.string.st_audio_call)
                }
                itemView.findViewById<TextView>(ViewIds.tvSendText).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(messagesFragment.requireContext(), R.drawable.ic_call_2), null, null, null
                )
            }

            if (messages[position].isSelected) {
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setPadding(0, 24, 0, 28)
                itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorWhiteTransparent)
                )
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setPadding(0, 0, 0, 0)
                itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.transparent)
                )
            }

            showTimeHeader(itemView.findViewById(ViewIds.tvTimeHeader), position)

            // Taps go to ToggleSelectAction, which is built with only the adapter and the index.
            itemView.findViewById<View>(ViewIds.viewClickItem).setOnLongClickListener(GroupItemLongClickListener(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<View>(ViewIds.viewClickItem).setOnClickListener(ToggleSelectAction(this@GroupMessageAdapter, position))
        }
    }

    /**
     * No body: text rows from other members are filled inline under view type 1.
     */
    inner class SenderTextHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Row for a location from another member (view type 8).
     */
    inner class SenderLocationHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            // As on the own location row, the map URL comes from the first two coordinates, so the
            // list must hold at least two values.
            itemView.findViewById<SimpleDraweeView>(ViewIds.ivLocation).setImageURI(
                GeneralFunctions.getStaticMapUrl(messages[position].coordinates!![0], messages[position].coordinates!![1])
            )

            itemView.findViewById<TextView>(ViewIds.tvUserName).text = messages[position].senderId.displayName
            itemView.findViewById<TextView>(ViewIds.tvUserName)
                .setTextColor(GeneralFunctions.getUserColor(messagesFragment.requireContext(), messages[position].senderId.displayName, messages[position].senderId._id))

            // Both the small avatar and the avatar shown over the map take the sender's first
            // image, and both are cleared together when there is none.
            if (messages[position].senderId.images!!.isNotEmpty()) {
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                    GeneralFunctions.getUserPhotoUrl(messages[position].senderId.images!![0])
                )
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvSenderLocationImage).setImageURI(
                    GeneralFunctions.getUserPhotoUrl(messages[position].senderId.images!![0])
                )
            } else {
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvSenderLocationImage).setImageURI(null as String?)
            }

            itemView.findViewById<TextView>(ViewIds.tvTime).text =
                GeneralFunctions.reformatDate(messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

            showTimeHeader(itemView.findViewById(ViewIds.tvTimeHeader), position)

            // The tap-to-like hint follows the shared sBusy flag at bind time.
            if (GroupChatFragment.sBusy) {
                itemView.findViewById<TextView>(ViewIds.tvTapToLikeLocation).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ViewIds.tvTapToLikeLocation).visibility = View.VISIBLE
            }

            // INVISIBLE keeps the space of the like icon and count when nobody has liked the
            // message.
            if (!messages[position].likedBy.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(ViewIds.ivLikeSenderLocation).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderLocation).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderLocation).text = messages[position].likedBy?.size.toString()
            } else {
                itemView.findViewById<ImageView>(ViewIds.ivLikeSenderLocation).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderLocation).visibility = View.INVISIBLE
            }

            // Location cards use the padding and overlay style of selection on the map container.
            if (messages[position].isSelected) {
                itemView.findViewById<ConstraintLayout>(ViewIds.clLocation).setPadding(38, 0, 38, 0)
                itemView.findViewById<View>(ViewIds.viewSelection).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.clLocation).setPadding(0, 0, 0, 0)
                itemView.findViewById<View>(ViewIds.viewSelection).visibility = View.GONE
            }

            // A tap on the map container goes to LocationLikeAction, which also receives this
            // holder. The avatar, like icon and count have their own listeners, and the click
            // overlay takes the long press.
            itemView.findViewById<View>(ViewIds.viewClickItem).setOnLongClickListener(MessageLongClickListener(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setOnClickListener(ClickHandler(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<ImageView>(ViewIds.ivLikeSenderLocation).setOnClickListener(GroupClickListener(this@GroupMessageAdapter, position, 2))
            itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderLocation).setOnClickListener(GroupLikesClickListener(this@GroupMessageAdapter, position, 1))
            itemView.findViewById<ConstraintLayout>(ViewIds.clLocation).setOnClickListener(LocationLikeAction(this@GroupMessageAdapter, position, this))
        }
    }

    /**
     * Row for a gif from another member (view type 15).
     */
    inner class SenderGifHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            // gifById answers through a callback, so the media, corner radius and hidden
            // background are applied after bind has returned. The error argument is ignored; when
            // the lookup fails and response is null, setMedia receives null.
            GPHCore.gifById(messages[position].giphyId) { response: MediaResponse?, _: Throwable? ->
                itemView.findViewById<GPHMediaView>(ViewIds.giphy).setMedia(response?.data, RenditionType.fixedWidthSmall)
                itemView.findViewById<GPHMediaView>(ViewIds.giphy).setCornerRadius(androidx.camera.core.impl.utils.d.Z(4))
                itemView.findViewById<GPHMediaView>(ViewIds.giphy).setBackgroundVisible(false)
            }

            // Name, name colour and avatar are set right away, without waiting for the gif lookup.
            itemView.findViewById<TextView>(ViewIds.tvUserName).text = messages[position].senderId.displayName
            itemView.findViewById<TextView>(ViewIds.tvUserName)
                .setTextColor(GeneralFunctions.getUserColor(messagesFragment.requireContext(), messages[position].senderId.displayName, messages[position].senderId._id))

            if (messages[position].senderId.images!!.isNotEmpty()) {
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                    GeneralFunctions.getUserPhotoUrl(messages[position].senderId.images!![0])
                )
            } else {
                itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
            }

            itemView.findViewById<TextView>(ViewIds.tvTime).text =
                GeneralFunctions.reformatDate(messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

            showTimeHeader(itemView.findViewById(ViewIds.tvTimeHeader), position)

            // Gif rows use the card-style selection, applied to their own outer and content views.
            if (messages[position].isSelected) {
                itemView.findViewById<ConstraintLayout>(ViewIds.clGifView).setPadding(0, 24, 0, 28)
                itemView.findViewById<ConstraintLayout>(ViewIds.clGifContentView).setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(ViewIds.clGifView).setBackgroundColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorWhiteTransparent)
                )
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.clGifView).setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(ViewIds.clGifContentView).setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(ViewIds.clGifView).setBackgroundColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.transparent)
                )
            }

            // On this row, the outer gif view itself takes both the long press and the tap; there
            // is no separate click overlay.
            itemView.findViewById<ConstraintLayout>(ViewIds.clGifView).setOnLongClickListener(SelectionLongClickListener(this@GroupMessageAdapter, position, 2))
            itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setOnClickListener(ClickHandler(this@GroupMessageAdapter, position, 0))
            itemView.findViewById<ConstraintLayout>(ViewIds.clGifView).setOnClickListener(LikeAction(this@GroupMessageAdapter, position))
        }
    }

    /**
     * Holder for the single row at adapter position 0. No message stands behind it.
     */
    inner class LoadMoreHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * One more than the message count, for the load-more row. An empty list still gives 1.
     */
    override fun getItemCount(): Int {
        return messages.size + 1

    }

    /**
     * The type depends on ownership. The current user's messages take 2, 3, 5, 9, 10, 13 or 14;
     * other members' messages take 1, 4, 6, 8, 11, 12 or 15.
     */
    override fun getItemViewType(position: Int): Int {

        // position 0 is the load-more row, messages follow it
        if (position == 0)

            // 7 marks the load-more row. onCreateViewHolder sends 7, or any number it does not
            // list, to LoadMoreHolder.
            return 7
        else
            if (messages[position - 1].sentByMe)

                // The message for adapter position p is messages[p - 1]. Both expiry types share
                // one row type per side. An unknown type falls back to the video row of its side:
                // 5 for own messages, 6 for others.
                return when (messages[position - 1].messageType) {
                    "TEXT" -> 2
                    "IMAGE" -> 3
                    "VIDEO" -> 5
                    "LOCATION" -> 9
                    "IMAGE_EXPIRY" -> 10
                    "VIDEO_EXPIRY" -> 10
                    "CALL" -> 13
                    "GIPHY" -> 14
                    else -> 5
                }

            else
                return when (messages[position - 1].messageType) {
                    "TEXT" -> 1
                    "IMAGE" -> 4
                    "VIDEO" -> 6
                    "LOCATION" -> 8
                    "IMAGE_EXPIRY" -> 11
                    "VIDEO_EXPIRY" -> 11
                    "CALL" -> 12
                    "GIPHY" -> 15
                    else -> 6
                }
    }

    /**
     * Receiver holders serve the current user's own messages and Sender holders serve other
     * members', matching getItemViewType. For example, a TEXT message with sentByMe true gets type
     * 2, so it is shown by a ReceiverTextHolder with the receiver text layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 ->
                SenderTextHolder(parent.inflateView(R.layout.row_group_sender_text_message))

            2 ->
                ReceiverTextHolder(parent.inflateView(R.layout.row_receiver_text_message))

            3 ->
                ReceiverImageHolder(parent.inflateView(R.layout.row_receiver_image))

            4 ->
                SenderImageHolder(parent.inflateView(R.layout.row_group_sender_image))

            5 ->
                ReceiverVideoHolder(parent.inflateView(R.layout.row_receiver_video))

            6 ->
                SenderVideoHolder(parent.inflateView(R.layout.row_group_sender_video))

            8 ->
                SenderLocationHolder(parent.inflateView(R.layout.row_group_sender_location))

            9 ->
                ReceiverLocationHolder(parent.inflateView(R.layout.row_receiver_location))

            10 ->
                ReceiverExpiryHolder(parent.inflateView(R.layout.row_receiver_expiry_media))

            11 ->
                SenderExpiryHolder(parent.inflateView(R.layout.row_group_sender_expiry_media))

            12 ->
                SenderCallHolder(parent.inflateView(R.layout.row_group_sender_call))

            13 ->
                ReceiverCallHolder(parent.inflateView(R.layout.row_receiver_call))

            15 ->
                SenderGifHolder(parent.inflateView(R.layout.row_group_sender_gif))

            14 ->
                ReceiverGifHolder(parent.inflateView(R.layout.row_receiver_gif))

            else -> {
                // Type 7 and any number not listed above inflate the load-more row. A new type
                // returned by getItemViewType without a case here would therefore show as that
                // row.
                LoadMoreHolder(parent.inflateView(R.layout.row_load_more))
            }
        }
    }

    /**
     * Dispatches on getItemViewType(position) again rather than on the holder's class. Each cast
     * below holds only while both methods keep the same numbering. Each message branch first turns
     * the adapter position into a list index by subtracting one.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (getItemViewType(position)) {
            7 -> {
                val loadMoreHolder = holder as LoadMoreHolder
                loadMoreHolder.apply {
                    // hasMore true hides the spinner. False shows it and asks the fragment for the
                    // next page through ChatCallback.onRefresh. Because this runs inside bind, the
                    // request can fire again whenever the top row is bound again while hasMore is
                    // false.
                    if (hasMore) {
                        itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                    } else {
                        itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                        (messagesFragment as ChatCallback).onRefresh()
                    }
                }
            }

            // Text from another member (view type 1), filled inline with the list index held in
            // positions.
            1 -> {
                val senderMessageHolder = holder as SenderTextHolder
                val positions = position - 1
                senderMessageHolder.apply {

                    // LinkMovementMethod makes clickable spans in the message text respond to
                    // touches.
                    itemView.findViewById<TextView>(ViewIds.tvSendText).movementMethod = LinkMovementMethod.getInstance()


                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messages[positions].message

                    // Define a regular expression pattern for alphanumeric characters and common special characters
                    val pattern: Pattern =
                        Pattern.compile("[A-Za-z0-9!\"#\$%&'()*+,-./:;\\\\<=>?@\\[\\]^_`{|}~]")

                    // Match the pattern against the input text
                    val matcher: Matcher = pattern.matcher(messages[positions].message)
                    // The class matches a single character, so find() succeeds when the message
                    // holds at least one ASCII letter, digit or listed punctuation mark. Inside
                    // it, ,-. is a range that covers comma, hyphen and full stop. For example,
                    // "hi" matches and gets 16dp text on a tinted bubble. A message made only of
                    // emoji, only spaces or only non-Latin letters, or an empty message, does not
                    // match and gets 26dp text with a transparent bubble.
                    if (matcher.find()) {
                        // The message contains allowed characters
                        itemView.findViewById<TextView>(ViewIds.tvSendText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        itemView.findViewById<View>(ViewIds.view).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorMediumBlack))
                        itemView.findViewById<TextView>(ViewIds.tvTime).setTextColor(ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorPrimaryText))
                        // The time colour and the name colour are set the same way in both
                        // branches, so only the text size and the bubble tint depend on the match.
                        itemView.findViewById<TextView>(ViewIds.tvUserName)
                            .setTextColor(GeneralFunctions.getUserColor(messagesFragment.requireContext(), messages[positions].senderId.displayName, messages[positions].senderId._id))
                    } else {
                        // The message does not contain allowed characters
                        itemView.findViewById<TextView>(ViewIds.tvSendText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f)
                        itemView.findViewById<View>(ViewIds.view).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(messagesFragment.requireContext(), R.color.transparent))
                        itemView.findViewById<TextView>(ViewIds.tvTime).setTextColor(ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorPrimaryText))
                        itemView.findViewById<TextView>(ViewIds.tvUserName)
                            .setTextColor(GeneralFunctions.getUserColor(messagesFragment.requireContext(), messages[positions].senderId.displayName, messages[positions].senderId._id))
                    }


                    // The sender's display name is shown above each message from another member.
                    itemView.findViewById<TextView>(ViewIds.tvUserName).text = messages[positions].senderId.displayName

                    // images must be non-null here, or !! throws. An empty list clears the avatar.
                    if (messages[positions].senderId.images!!.isNotEmpty()) {
                        itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(GeneralFunctions.getUserPhotoUrl(messages[positions].senderId.images!![0]))
                    } else {
                        itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
                    }

                    itemView.findViewById<TextView>(ViewIds.tvTime).text = GeneralFunctions.reformatDate(
                        messages[positions].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )

                    // The tap-to-like hint follows the shared sBusy flag read at bind time.
                    if (GroupChatFragment.sBusy) {
                        itemView.findViewById<TextView>(ViewIds.tvTapToLike).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tvTapToLike).visibility = View.VISIBLE
                    }

                    // The count is the size of likedBy. With no likes, INVISIBLE keeps the space
                    // so the bubble does not move when a like arrives.
                    if (!messages[positions].likedBy.isNullOrEmpty()) {
                        itemView.findViewById<ImageView>(ViewIds.ivLikeSender).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountSender).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountSender).text = messages[positions].likedBy?.size.toString()
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.ivLikeSender).visibility = View.INVISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountSender).visibility = View.INVISIBLE
                    }

                    // Card-style selection, the same as on the call and expiry rows.
                    if (messages[positions].isSelected) {
                        itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setPadding(0, 24, 0, 28)
                        itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setPadding(36, 0, 36, 0)
                        itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setBackgroundColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.colorWhiteTransparent
                            )
                        )
                    } else {


                        itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setPadding(0, 0, 0, 0)
                        itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setPadding(0, 0, 0, 0)
                        itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setBackgroundColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.transparent
                            )
                        )
                    }

                    // This follows the same day-header rule as showTimeHeader, written inline with
                    // the list index. Index 0 shows the plain date. A later message shows a header
                    // only when its day differs from the previous message's, with the today label
                    // when that day matches the device date.
                    if (positions > 0) {

                        if (GeneralFunctions.reformatDate(
                                messages[positions].createdAt,
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "dd/MM/yyyy"
                            ) == GeneralFunctions.reformatDate(
                                messages[positions - 1].createdAt,
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "dd/MM/yyyy"
                            )
                        ) {
                            itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.GONE
                        } else {
                            itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.VISIBLE
                            val calendar = Calendar.getInstance()
                            // Today's date is taken from the device clock on each bind and
                            // formatted with the shared English dd/MM/yyyy formatter.
                            val toDayDate = dateFormat.format(calendar.time)
                            if (GeneralFunctions.reformatDate(
                                    messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                                ) == toDayDate
                            ) {
                                itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text = messagesFragment.requireContext().getString(R.string.st_today)
                            } else {
                                itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text = GeneralFunctions.reformatDate(
                                    messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                                )
                            }

                        }
                    } else {
                        // The first loaded message always shows its full date, even when that date
                        // is today.
                        itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text =
                            GeneralFunctions.reformatDate(messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")

                    }

                    // The content area and the text view each get their own long-press and tap
                    // listeners, built with the current index. The two tap actions also receive
                    // this holder.
                    itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setOnLongClickListener(MessageLongClickListener2(this@GroupMessageAdapter, positions, 2))
                    itemView.findViewById<TextView>(ViewIds.tvSendText).setOnLongClickListener(GroupItemLongClickListener(this@GroupMessageAdapter, positions, 1))
                    itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setOnClickListener(GroupMessageClickListener(this@GroupMessageAdapter, positions, 2))

                    itemView.findViewById<TextView>(ViewIds.tvLikeCountSender).setOnClickListener(AdapterClickListener2(this@GroupMessageAdapter, positions, 1))
                    itemView.findViewById<ImageView>(ViewIds.ivLikeSender).setOnClickListener(LikeOrSelectClickListener(this@GroupMessageAdapter, positions, 1))
                    itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setOnClickListener(SenderLikeAction(this@GroupMessageAdapter, positions, senderMessageHolder))
                    itemView.findViewById<TextView>(ViewIds.tvSendText).setOnClickListener(LikeMessageAction(this@GroupMessageAdapter, positions, senderMessageHolder))
                }
            }

            // Text sent by the current user (view type 2), filled inline. It has no name or
            // avatar, but it shows the sending state.
            2 -> {
                val receiverMessageHolder = holder as ReceiverTextHolder
                val positions = position - 1
                receiverMessageHolder.apply {
                    // Links in the message respond to touches, as in the member text row.
                    itemView.findViewById<TextView>(ViewIds.tvSendText).movementMethod = LinkMovementMethod.getInstance()
                    itemView.findViewById<TextView>(ViewIds.tvSendText).text = messages[positions].message

                    // Define a regular expression pattern for alphanumeric characters and common special characters
                    val pattern: Pattern =
                        Pattern.compile("[A-Za-z0-9!\"#\$%&'()*+,-./:;\\\\<=>?@\\[\\]^_`{|}~]")

                    // Match the pattern against the input text
                    val matcher: Matcher = pattern.matcher(messages[positions].message)
                    // Same character test as the member text row: a message with no ASCII letter,
                    // digit or listed punctuation gets 26dp text and a transparent viewBg.
                    if (matcher.find()) {
                        // The message contains allowed characters
                        itemView.findViewById<TextView>(ViewIds.tvSendText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        itemView.findViewById<View>(ViewIds.viewBg).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorBlackTransparent))
                        itemView.findViewById<TextView>(ViewIds.tvTime).setTextColor(ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorPrimaryText))
                    } else {
                        // The message does not contain allowed characters
                        itemView.findViewById<TextView>(ViewIds.tvSendText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f)
                        itemView.findViewById<View>(ViewIds.viewBg).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(messagesFragment.requireContext(), R.color.transparent))
                        itemView.findViewById<TextView>(ViewIds.tvTime).setTextColor(ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorPrimaryText))
                    }

                    // The row's own time shows only hours and minutes; the day is carried by the
                    // header below.
                    itemView.findViewById<TextView>(ViewIds.tvTime).text = GeneralFunctions.reformatDate(
                            messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss",
                            "HH:mm"
                        )

                    // Same day-header rule as showTimeHeader, applied to the list index.
                    if (positions > 0) {
                        if (GeneralFunctions.reformatDate(
                                messages[positions].createdAt,
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "dd/MM/yyyy"
                            ) == GeneralFunctions.reformatDate(
                                messages[positions - 1].createdAt,
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "dd/MM/yyyy"
                            )
                        ) {
                            itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.GONE
                        } else {
                            itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.VISIBLE
                            val calendar = Calendar.getInstance()
                            val toDayDate = dateFormat.format(calendar.time)
                            if (GeneralFunctions.reformatDate(
                                    messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                                ) == toDayDate
                            ) {
                                itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text = messagesFragment.requireContext().getString(R.string.st_today)
                            } else {
                                itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text = GeneralFunctions.reformatDate(
                                    messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                                )
                            }

                        }
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text =
                            GeneralFunctions.reformatDate(messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")

                    }

                    // Own rows use GONE for the like markers when nobody has liked the message, so
                    // their space collapses.
                    if (!messages[positions].likedBy.isNullOrEmpty()) {
                        itemView.findViewById<ImageView>(ViewIds.ivLikeReceiver).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiver).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiver).text = messages[positions].likedBy?.size.toString()
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.ivLikeReceiver).visibility = View.GONE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiver).visibility = View.GONE
                    }

                    // The sending indicator and the sent icon swap as a pair according to
                    // isSending.
                    if (messages[positions].isSending) {
                        itemView.findViewById<ProgressBar>(ViewIds.pbSendingMessage).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.ivSendMessage).visibility = View.GONE
                    } else {
                        itemView.findViewById<ProgressBar>(ViewIds.pbSendingMessage).visibility = View.GONE
                        itemView.findViewById<ImageView>(ViewIds.ivSendMessage).visibility = View.VISIBLE
                    }


                    // Card-style selection on the selected view and the content view.
                    if (messages[positions].isSelected) {
                        itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setPadding(0, 24, 0, 28)
                        itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setPadding(36, 0, 36, 0)
                        itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setBackgroundColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.colorWhiteTransparent
                            )
                        )
                    } else {
                        itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setPadding(0, 0, 0, 0)
                        itemView.findViewById<SlidingConstraintLayout>(ViewIds.clContentView).setPadding(0, 0, 0, 0)
                        itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setBackgroundColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.transparent
                            )
                        )
                    }

                    // The text view and the selected view each take a long press and a tap, built
                    // with the current index. The like icon and the count have their own
                    // listeners.
                    itemView.findViewById<TextView>(ViewIds.tvSendText).setOnLongClickListener(ItemLongClickListener(this@GroupMessageAdapter, positions, 1))
                    itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setOnLongClickListener(GroupLongClickListener3(this@GroupMessageAdapter, positions, 0))
                    itemView.findViewById<ImageView>(ViewIds.ivLikeReceiver).setOnClickListener(MessageClickListener2(this@GroupMessageAdapter, positions, 1))
                    itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiver).setOnClickListener(LikedByClickListener(this@GroupMessageAdapter, positions, 1))
                    itemView.findViewById<TextView>(ViewIds.tvSendText).setOnClickListener(GroupClickListener2(this@GroupMessageAdapter, positions, 0))
                    itemView.findViewById<ConstraintLayout>(ViewIds.clSelectedView).setOnClickListener(SelectionClickListener(this@GroupMessageAdapter, positions, 1))
                }
            }

            // Image sent by the current user (view type 3).
            3 -> {
                val receiverImageHolder = holder as ReceiverImageHolder
                val positions = position - 1
                receiverImageHolder.apply {
                    val imageUrl = messages[positions].imageUrl
                    // For a plain file name, getMediaFile looks for a local copy. The local file
                    // is shown when it exists; otherwise the remote chat URL is used, so a copy
                    // already on the device is preferred to a download.
                    if (GeneralFunctions.isPlainFileName(imageUrl)) {
                        val imageFile = GeneralFunctions.getMediaFile(messagesFragment.requireContext(), messages[positions].imageUrl)
                        itemView.findViewById<SimpleDraweeView>(ViewIds.sdvImage).setImageURI(if (imageFile.exists()) GeneralFunctions.getFileUri(imageFile) else GeneralFunctions.getChatImageUrl(messages[positions].imageUrl))
                    } else {
                        // Any value that is not a plain file name is treated as a local path and
                        // shown straight from the file.
                        itemView.findViewById<SimpleDraweeView>(ViewIds.sdvImage).setImageURI(GeneralFunctions.getFileUri(File(messages[positions].imageUrl)))

                    }

                    // Same day-header rule as showTimeHeader, applied to the list index.
                    if (positions > 0) {

                        if (GeneralFunctions.reformatDate(
                                messages[positions].createdAt,
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "dd/MM/yyyy"
                            ) == GeneralFunctions.reformatDate(
                                messages[positions - 1].createdAt,
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "dd/MM/yyyy"
                            )
                        ) {
                            itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.GONE
                        } else {
                            itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.VISIBLE
                            val calendar = Calendar.getInstance()
                            val toDayDate = dateFormat.format(calendar.time)
                            if (GeneralFunctions.reformatDate(
                                    messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                                ) == toDayDate
                            ) {
                                itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text = messagesFragment.requireContext().getString(R.string.st_today)
                            } else {
                                itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text = GeneralFunctions.reformatDate(
                                    messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                                )
                            }

                        }
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text =
                            GeneralFunctions.reformatDate(messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")

                    }


                    // Own image rows use INVISIBLE, not GONE, for the like markers when there are
                    // no likes.
                    if (!messages[positions].likedBy.isNullOrEmpty()) {
                        itemView.findViewById<ImageView>(ViewIds.ivLikeReceiverImg).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverImage).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverImage).text = messages[positions].likedBy?.size.toString()
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.ivLikeReceiverImg).visibility = View.INVISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverImage).visibility = View.INVISIBLE
                    }


                    itemView.findViewById<TextView>(ViewIds.tvTime).text =
                        GeneralFunctions.reformatDate(messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")


                    // Image cards mark selection with 38 px side padding and an overlay.
                    if (messages[positions].isSelected) {

                        itemView.findViewById<ConstraintLayout>(ViewIds.clImageView).setPadding(38, 0, 38, 0)
                        itemView.findViewById<View>(ViewIds.viewSelection).visibility = View.VISIBLE

                    } else {
                        itemView.findViewById<ConstraintLayout>(ViewIds.clImageView).setPadding(0, 0, 0, 0)

                        itemView.findViewById<View>(ViewIds.viewSelection).visibility = View.GONE
                    }

                    // The sending indicator and the sent icon swap as a pair according to
                    // isSending.
                    if (messages[positions].isSending) {
                        itemView.findViewById<ProgressBar>(ViewIds.pbSendingImage).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.ivSendImage).visibility = View.GONE
                    } else {
                        itemView.findViewById<ProgressBar>(ViewIds.pbSendingImage).visibility = View.GONE
                        itemView.findViewById<ImageView>(ViewIds.ivSendImage).visibility = View.VISIBLE
                    }

                    // The click overlay takes a long press and a tap. The like icon goes to
                    // DispatchClickListener, which takes the index first and the adapter last.
                    itemView.findViewById<View>(ViewIds.viewClickItem).setOnLongClickListener(GroupLongClickListener(this@GroupMessageAdapter, positions))
                    itemView.findViewById<ImageView>(ViewIds.ivLikeReceiverImg).setOnClickListener(DispatchClickListener(positions, 0, this@GroupMessageAdapter))
                    itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverImage).setOnClickListener(MessageClickListener3(this@GroupMessageAdapter, positions, 0))
                    itemView.findViewById<View>(ViewIds.viewClickItem).setOnClickListener(GroupMessageClickListener(this@GroupMessageAdapter, positions, 0))
                }
            }


            // Image from another member (view type 4).
            4 -> {
                val senderImageHolder = holder as SenderImageHolder
                val positions = position - 1
                senderImageHolder.apply {
                    val imageUrl = messages[positions].imageUrl

                    // Unlike the own image row, this never checks for a local copy: a plain file
                    // name always loads the remote chat URL, and anything else is read as a local
                    // path.
                    if (GeneralFunctions.isPlainFileName(imageUrl)) {
                        itemView.findViewById<SimpleDraweeView>(ViewIds.sdvImage).setImageURI(
                            GeneralFunctions.getChatImageUrl(messages[positions].imageUrl)
                        )

                    } else {
                        itemView.findViewById<SimpleDraweeView>(ViewIds.sdvImage).setImageURI(GeneralFunctions.getFileUri(File(messages[positions].imageUrl)))

                    }

                    itemView.findViewById<TextView>(ViewIds.tvUserName).text = messages[positions].senderId.displayName
                    itemView.findViewById<TextView>(ViewIds.tvUserName)
                        .setTextColor(GeneralFunctions.getUserColor(messagesFragment.requireContext(), messages[positions].senderId.displayName, messages[positions].senderId._id))

                    // images must be non-null, or !! throws. An empty list clears the avatar.
                    if (messages[positions].senderId.images!!.isNotEmpty()) {
                        itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                            GeneralFunctions.getUserPhotoUrl(messages[positions].senderId.images!![0])
                        )
                    } else {
                        itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
                    }

                    itemView.findViewById<TextView>(ViewIds.tvTime).text =
                        GeneralFunctions.reformatDate(messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
                    // Same day-header rule as showTimeHeader, applied to the list index.
                    if (positions > 0) {

                        if (GeneralFunctions.reformatDate(
                                messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                            ) == GeneralFunctions.reformatDate(
                                messages[positions - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                            )
                        ) {
                            itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.GONE
                        } else {
                            itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.VISIBLE
                            val calendar = Calendar.getInstance()
                            var toDayDate = dateFormat.format(calendar.time)
                            if (GeneralFunctions.reformatDate(
                                    messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                                ) == toDayDate
                            ) {
                                itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text = messagesFragment.requireContext().getString(R.string.st_today)
                            } else {
                                itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text = GeneralFunctions.reformatDate(
                                    messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                                )
                            }

                        }
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text =
                            GeneralFunctions.reformatDate(messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")

                    }

                    // The tap-to-like hint follows the shared sBusy flag.
                    if (GroupChatFragment.sBusy) {
                        itemView.findViewById<TextView>(ViewIds.tvTapToLikeImage).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tvTapToLikeImage).visibility = View.VISIBLE
                    }

                    // With no likes, INVISIBLE keeps the space of the like icon and count.
                    if (!messages[positions].likedBy.isNullOrEmpty()) {
                        itemView.findViewById<ImageView>(ViewIds.ivLikeSenderImg).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderImage).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderImage).text = messages[positions].likedBy?.size.toString()
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.ivLikeSenderImg).visibility = View.INVISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderImage).visibility = View.INVISIBLE
                    }


                    // Image cards mark selection with 38 px side padding and an overlay.
                    if (messages[positions].isSelected) {

                        itemView.findViewById<ConstraintLayout>(ViewIds.clImageView).setPadding(38, 0, 38, 0)
                        itemView.findViewById<View>(ViewIds.viewSelection).visibility = View.VISIBLE

                    } else {
                        itemView.findViewById<ConstraintLayout>(ViewIds.clImageView).setPadding(0, 0, 0, 0)

                        itemView.findViewById<View>(ViewIds.viewSelection).visibility = View.GONE
                    }

                    itemView.findViewById<View>(ViewIds.viewClickItem).setOnLongClickListener(GroupLongClickListener3(this@GroupMessageAdapter, positions, 1))

                    itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setOnClickListener(MessageClickListener2(this@GroupMessageAdapter, positions, 2))

                    itemView.findViewById<ImageView>(ViewIds.ivLikeSenderImg).setOnClickListener(LikedByClickListener(this@GroupMessageAdapter, positions, 2))

                    itemView.findViewById<TextView>(ViewIds.tvLikeCountSenderImage).setOnClickListener(GroupClickListener2(this@GroupMessageAdapter, positions, 1))

                    // A tap on the click overlay goes to GroupMessageLikeAction together with this
                    // holder. The avatar, like icon and count each get their own listener.
                    itemView.findViewById<View>(ViewIds.viewClickItem).setOnClickListener(GroupMessageLikeAction(this@GroupMessageAdapter, positions, senderImageHolder))
                }
            }

            // Other members' videos bind through SenderVideoHolder.bind, which is given the list
            // index.
            6 -> {
                val senderVideoHolder = holder as SenderVideoHolder
                val positions = position - 1
                senderVideoHolder.bind(positions)
            }

            // Video sent by the current user (view type 5). Own messages of an unknown type also
            // land here.
            5 -> {
                val receiverVideoHolder = holder as ReceiverVideoHolder
                val positions = position - 1
                receiverVideoHolder.apply {
                    // For a plain-named video, a local copy found by getMediaFile is preferred,
                    // and the remote chat URL is the fallback. Glide draws the result into the
                    // rounded view with a dark placeholder and no fade.
                    if (GeneralFunctions.isPlainFileName(messages[positions].videoUrl)) {
                        val videoFile = GeneralFunctions.getMediaFile(messagesFragment.requireContext(), messages[positions].videoUrl)

                        Glide.with(messagesFragment.requireContext())
                            .load(if (videoFile.exists()) GeneralFunctions.getFileUri(videoFile) else GeneralFunctions.getChatVideoUrl(messages[positions].videoUrl))
                            .dontAnimate()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(itemView.findViewById<RoundedImageView>(ViewIds.sdvVideo))
                        Log.e("dknckdc", "bindData: " + GeneralFunctions.getChatVideoUrl(messages[positions].videoUrl))
                    } else {
                        // Any value that is not a plain file name is loaded as a local path.
                        Glide.with(messagesFragment.requireContext())
                            .load(GeneralFunctions.getFileUri(File((messages[positions].videoUrl))))
                            .dontAnimate()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(itemView.findViewById<RoundedImageView>(ViewIds.sdvVideo))
                    }

                    itemView.findViewById<TextView>(ViewIds.tvTime).text = GeneralFunctions.reformatDate(
                        messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"
                    )

                    // The progress bar and the sent icon swap as a pair according to isSending.
                    if (messages[positions].isSending) {
                        itemView.findViewById<ProgressBar>(ViewIds.pbSendingVideo).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.ivSendVideo).visibility = View.GONE

                    } else {
                        itemView.findViewById<ProgressBar>(ViewIds.pbSendingVideo).visibility = View.GONE
                        itemView.findViewById<ImageView>(ViewIds.ivSendVideo).visibility = View.VISIBLE
                    }

                    // Same day-header rule as showTimeHeader, applied to the list index.
                    if (positions > 0) {

                        if (GeneralFunctions.reformatDate(
                                messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                            ) == GeneralFunctions.reformatDate(
                                messages[positions - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                            )
                        ) {
                            itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.GONE
                        } else {
                            itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.VISIBLE
                            val calendar = Calendar.getInstance()
                            val toDayDate = dateFormat.format(calendar.time)
                            if (GeneralFunctions.reformatDate(
                                    messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                                ) == toDayDate
                            ) {
                                itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text = messagesFragment.requireContext().getString(R.string.st_today)
                            } else {
                                itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text = GeneralFunctions.reformatDate(
                                    messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                                )
                            }

                        }
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text =
                            GeneralFunctions.reformatDate(messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")

                    }


                    // Own video rows use GONE for the like markers when there are no likes.
                    if (!messages[positions].likedBy.isNullOrEmpty()) {
                        itemView.findViewById<ImageView>(ViewIds.ivLikeReceiverVideo).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverVideo).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverVideo).text = messages[positions].likedBy?.size.toString()
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.ivLikeReceiverVideo).visibility = View.GONE
                        itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverVideo).visibility = View.GONE
                    }


                    // Video cards mark selection with 38 px side padding and an overlay.
                    if (messages[positions].isSelected) {

                        itemView.findViewById<ConstraintLayout>(ViewIds.clVideoView).setPadding(38, 0, 38, 0)
                        itemView.findViewById<View>(ViewIds.viewSelection).visibility = View.VISIBLE

                    } else {
                        itemView.findViewById<ConstraintLayout>(ViewIds.clVideoView).setPadding(0, 0, 0, 0)

                        itemView.findViewById<View>(ViewIds.viewSelection).visibility = View.GONE
                    }

                    // The click overlay's tap goes to DispatchClickListener with the index first,
                    // the same listener class as the own image row's like icon.
                    itemView.findViewById<View>(ViewIds.viewClickItem).setOnLongClickListener(SelectLongClickListener(this@GroupMessageAdapter, positions, 1))
                    itemView.findViewById<ImageView>(ViewIds.ivLikeReceiverVideo).setOnClickListener(GroupClickListener(this@GroupMessageAdapter, positions, 1))
                    itemView.findViewById<TextView>(ViewIds.tvLikeCountReceiverVideo).setOnClickListener(GroupLikesClickListener(this@GroupMessageAdapter, positions, 0))
                    itemView.findViewById<View>(ViewIds.viewClickItem).setOnClickListener(DispatchClickListener(positions, 1, this@GroupMessageAdapter))

                }
            }

            // Types 8 to 13 and 15 bind through the holders' own bind methods, each given the list
            // index.
            8 -> {
                val senderLocationHolder = holder as SenderLocationHolder
                val positions = position - 1
                senderLocationHolder.bind(positions)
            }

            9 -> {
                val receiverLocationHolder = holder as ReceiverLocationHolder
                val positions = position - 1
                receiverLocationHolder.bind(positions)
            }

            // Both expiry types sent by the current user bind through ReceiverExpiryHolder.
            10 -> {
                val receiverExpiryHolder = holder as ReceiverExpiryHolder
                val positions = position - 1
                receiverExpiryHolder.bind(positions)
            }

            11 -> {
                val senderExpiryHolder = holder as SenderExpiryHolder
                val positions = position - 1
                senderExpiryHolder.bind(positions)
            }

            // Other members' call entries bind through SenderCallHolder.
            12 -> {
                val senderCallHolder = holder as SenderCallHolder
                val positions = position - 1
                senderCallHolder.bind(positions)
            }

            13 -> {
                val receiverCallHolder = holder as ReceiverCallHolder
                val positions = position - 1
                receiverCallHolder.bind(positions)
            }

            // Type 15 is another member's gif and binds through SenderGifHolder.
            15 -> {
                val senderCallHolder = holder as SenderGifHolder
                val positions = position - 1
                senderCallHolder.bind(positions)
            }

            // Gif sent by the current user (view type 14), filled inline.
            14 -> {
                val receiverGifHolder = holder as ReceiverGifHolder
                val positions = position - 1
                receiverGifHolder.apply {
                    // GifBindingAction receives the holder and handles the lookup result when it
                    // arrives. The rest of the row is filled without waiting for it.
                    GPHCore.gifById(messages[positions].giphyId, GifBindingAction(receiverGifHolder))

                    // Same day-header rule as showTimeHeader, applied to the list index.
                    if (positions > 0) {
                        if (GeneralFunctions.reformatDate(
                                messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                            ) == GeneralFunctions.reformatDate(
                                messages[positions - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                            )
                        ) {
                            itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.GONE
                        } else {
                            itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.VISIBLE
                            val calendar = Calendar.getInstance()
                            val toDayDate = dateFormat.format(calendar.time)
                            if (GeneralFunctions.reformatDate(
                                    messages[positions].createdAt,
                                    "yyyy-MM-dd'T'HH:mm:ss",
                                    "dd/MM/yyyy"
                                ) == toDayDate
                            ) {
                                itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text = messagesFragment.requireContext().getString(R.string.st_today)
                            } else {
                                itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text = GeneralFunctions.reformatDate(
                                    messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                                )
                            }

                        }
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tvTimeHeader).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ViewIds.tvTimeHeader).text =
                            GeneralFunctions.reformatDate(messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")

                    }


                    itemView.findViewById<TextView>(ViewIds.tvTime).text = GeneralFunctions.reformatDate(
                        messages[positions].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"
                    )


                    // The progress bar and the sent icon swap as a pair according to isSending.
                    if (messages[positions].isSending) {
                        itemView.findViewById<ProgressBar>(ViewIds.pbSendingGif).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.ivSendGif).visibility = View.GONE
                    } else {
                        itemView.findViewById<ProgressBar>(ViewIds.pbSendingGif).visibility = View.GONE
                        itemView.findViewById<ImageView>(ViewIds.ivSendGif).visibility = View.VISIBLE
                    }

                    // Card-style selection on the gif's outer and content views.
                    if (messages[positions].isSelected) {
                        itemView.findViewById<ConstraintLayout>(ViewIds.clGifView).setPadding(0, 24, 0, 28)
                        itemView.findViewById<ConstraintLayout>(ViewIds.clGifContentView).setPadding(36, 0, 36, 0)
                        itemView.findViewById<ConstraintLayout>(ViewIds.clGifView).setBackgroundColor(
                            ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorWhiteTransparent)
                        )
                    } else {
                        itemView.findViewById<ConstraintLayout>(ViewIds.clGifView).setPadding(0, 0, 0, 0)
                        itemView.findViewById<ConstraintLayout>(ViewIds.clGifContentView).setPadding(0, 0, 0, 0)
                        itemView.findViewById<ConstraintLayout>(ViewIds.clGifView).setBackgroundColor(
                            ContextCompat.getColor(messagesFragment.requireContext(), R.color.transparent)
                        )
                    }

                    // The click overlay takes both the long press and the tap, each built with the
                    // current index.
                    itemView.findViewById<View>(ViewIds.viewClickItem).setOnLongClickListener(SelectLongClickListener(this@GroupMessageAdapter, positions, 0))

                    itemView.findViewById<View>(ViewIds.viewClickItem).setOnClickListener(GroupClickListener(this@GroupMessageAdapter, positions, 0))
                }

            }


        }
    }
}
