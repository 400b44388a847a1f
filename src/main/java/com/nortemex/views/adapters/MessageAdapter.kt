/*
 * Binds a chat conversation, held as a list of Message objects, to a RecyclerView. Adapter
 * position 0 is reserved for a load-more row, so every message sits one position lower than its
 * list index. getItemViewType picks one of 21 view types from the message's sentByMe flag and
 * messageType, and onCreateViewHolder inflates the matching row. onBindViewHolder fills the text,
 * image, video, location and loading rows inline and hands the message index to an inner holder's
 * bind for the rest. updateMessages feeds the list: history pages go in front, new messages go at
 * the end, and server confirmations replace their optimistic copies. Selection, like and sending
 * state live as flags on each Message; handlers flip them, report to the ChatFragment through
 * MessageListener and redraw with notifyDataSetChanged.
 */
package com.nortemex.views.adapters

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.dpToPx
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.adapters2.ImageLikeAction
import com.app.pukka.views.adapters2.LikeAndToggleAction
import com.app.pukka.views.adapters2.LikeOrMediaAction
import com.app.pukka.views.adapters2.LocationLikeAction
import com.app.pukka.views.adapters2.MessageLikeAction
import com.app.pukka.views.adapters2.MessageLikeGesture
import com.app.pukka.views.adapters2.MessageSelectClickListener
import com.app.pukka.views.adapters2.PreferencesProvider
import com.app.pukka.views.adapters2.VideoLikeAction
import com.app.pukka.views.adapters2.VideoLikeToggleAction
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.CoinBottomSheet
import com.app.pukka.views.interfaces.MessageListener
import com.bumptech.glide.Glide
import com.giphy.sdk.core.GPHCore
import com.giphy.sdk.core.models.enums.RenditionType
import kotlinx.android.synthetic.main.row_load_more.view.progressBar
import kotlinx.android.synthetic.main.row_receive_gift.view.ivSendGift
import kotlinx.android.synthetic.main.row_receive_gift.view.pbSendingGift
import kotlinx.android.synthetic.main.row_receiver_expiry_media.view.ivSendExpiry
import kotlinx.android.synthetic.main.row_receiver_expiry_media.view.pbSending
import kotlinx.android.synthetic.main.row_receiver_gif.view.clGifContentView
import kotlinx.android.synthetic.main.row_receiver_gif.view.clGifView
import kotlinx.android.synthetic.main.row_receiver_gif.view.giphy
import kotlinx.android.synthetic.main.row_receiver_gif.view.ivSendGif
import kotlinx.android.synthetic.main.row_receiver_gif.view.pbSendingGif
import kotlinx.android.synthetic.main.row_receiver_image.view.clImageView
import kotlinx.android.synthetic.main.row_receiver_image.view.ivLikeReceiverImg
import kotlinx.android.synthetic.main.row_receiver_image.view.ivSendImage
import kotlinx.android.synthetic.main.row_receiver_image.view.pbSendingImage
import kotlinx.android.synthetic.main.row_receiver_image.view.sdvImage
import kotlinx.android.synthetic.main.row_receiver_image.view.viewClickItem
import kotlinx.android.synthetic.main.row_receiver_image.view.viewSelection
import kotlinx.android.synthetic.main.row_receiver_location.view.ivLikeReceiverLocation
import kotlinx.android.synthetic.main.row_receiver_location.view.ivSendLocation
import kotlinx.android.synthetic.main.row_receiver_location.view.pbSendingLocation
import kotlinx.android.synthetic.main.row_receiver_location.view.sdvLocationImage
import kotlinx.android.synthetic.main.row_receiver_story_gif.view.clStoryGifItemView
import kotlinx.android.synthetic.main.row_receiver_story_gif.view.clStoryGifView
import kotlinx.android.synthetic.main.row_receiver_text_message.view.ivLikeReceiver
import kotlinx.android.synthetic.main.row_receiver_text_message.view.ivSendMessage
import kotlinx.android.synthetic.main.row_receiver_text_message.view.pbSendingMessage
import kotlinx.android.synthetic.main.row_receiver_video.view.clVideoView
import kotlinx.android.synthetic.main.row_receiver_video.view.ivLikeReceiverVideo
import kotlinx.android.synthetic.main.row_receiver_video.view.ivSendVideo
import kotlinx.android.synthetic.main.row_receiver_video.view.pbSendingVideo
import kotlinx.android.synthetic.main.row_receiver_video.view.sdvVideo
import kotlinx.android.synthetic.main.row_sender_expiry_media.view.tvTapToLikeExpiryMedia
import kotlinx.android.synthetic.main.row_sender_expiry_media.view.view
import kotlinx.android.synthetic.main.row_sender_gift.view.sdvGift
import kotlinx.android.synthetic.main.row_sender_gift.view.tvCoinsValue
import kotlinx.android.synthetic.main.row_sender_gift.view.tvTapToLikeExpiryGift
import kotlinx.android.synthetic.main.row_sender_image.view.ivLikeSenderImg
import kotlinx.android.synthetic.main.row_sender_image.view.tvTapToLikeImage
import kotlinx.android.synthetic.main.row_sender_location.view.clLocation
import kotlinx.android.synthetic.main.row_sender_location.view.ivLikeSenderLocation
import kotlinx.android.synthetic.main.row_sender_location.view.ivLocation
import kotlinx.android.synthetic.main.row_sender_location.view.sdvSenderLocationImage
import kotlinx.android.synthetic.main.row_sender_location.view.tvTapToLikeLocation
import kotlinx.android.synthetic.main.row_sender_text_message.view.clContentView
import kotlinx.android.synthetic.main.row_sender_text_message.view.clSelectedView
import kotlinx.android.synthetic.main.row_sender_text_message.view.ivLikeSender
import kotlinx.android.synthetic.main.row_sender_text_message.view.tvSendText
import kotlinx.android.synthetic.main.row_sender_text_message.view.tvTapToLike
import kotlinx.android.synthetic.main.row_sender_text_message.view.tvTime
import kotlinx.android.synthetic.main.row_sender_text_message.view.tvTimeHeader
import kotlinx.android.synthetic.main.row_sender_text_message.view.viewBg
import kotlinx.android.synthetic.main.row_sender_video.view.ivLikeSenderVideo
import kotlinx.android.synthetic.main.row_sender_video.view.tvTapToLikeVideo
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.UnaryOperator

/**
 * The fragment must also implement MessageListener, because every selection, click and pagination
 * path casts messagesFragment to it, and the cast throws ClassCastException if it does not.
 * Binding and handlers call requireContext, which throws IllegalStateException while the fragment
 * is not attached, so rows must only be bound while the fragment is attached.
 */
class MessageAdapter(val messagesFragment: ChatFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index 0 holds the oldest message: history pages are inserted at the front and new messages
     * are appended. Adapter position p shows messages[p - 1]. Each add, addAll, clear or
     * replaceAll copies the backing array, while reads take no lock, so the binding code can index
     * the list freely between mutations.
     */
    val messages = CopyOnWriteArrayList<Message>()
    /**
     * Exposed as a bare JVM field, so no generated getter collides with the explicit
     * getSelectedMessageIds() below. The list only changes when that method runs. Long-press
     * handlers read its emptiness as "selection mode is off", and tap handlers pass its
     * non-emptiness to onMessageClicked, so both see the result of the last getSelectedMessageIds
     * call rather than the live isSelected flags.
     */
    @JvmField
    val selectedMessageIds = ArrayList<String>()
    /**
     * Starts true, so the load-more row stays idle and onRefresh is not called before the first
     * page arrives. updateMessages sets it from the size of each page it receives.
     */
    private var endReached: Boolean = true
    /**
     * Built on first access from the PreferencesProvider(this) initializer. Only the own-location
     * row reads it, for the first profile image of the stored user data.
     */
    private val preferences by lazy(PreferencesProvider(this))
    /**
     * Formats the current moment as dd/MM/yyyy in the device's default locale. bindDateHeader
     * compares the result as a plain string with reformatDate output requested in the same
     * pattern, to decide whether a header reads as today.
     */
    private val dateFormatter by lazy {
        SimpleDateFormat(
            "dd/MM/yyyy",
            Locale.getDefault()
        )
    }

    /**
     * Resolves a gift image file name to a drawable resource id in this app's package. For
     * example, an imageName of gift_a.png is looked up as the drawable gift_a. Every ".png"
     * occurrence is removed, not only a trailing one. Resources.getIdentifier returns 0 when no
     * drawable has that name, and the gift holders wrap the use of this id in a try block.
     */
    private fun getDrawableId(imageName: String): Int {
        return messagesFragment.requireContext().resources.getIdentifier(
            imageName.replace(".png", ""),
            "drawable",
            messagesFragment.requireContext().packageName
        )
    }

    /**
     * Rebuilds selectedMessageIds from the isSelected flag of every message, in list order, and
     * returns that same list object rather than a copy. A caller that keeps the reference
     * therefore sees it cleared and refilled on the next call. When nothing is selected, the
     * result is an empty list.
     */
    fun getSelectedMessageIds(): ArrayList<String> {
        selectedMessageIds.clear()
        // Walks every message instead of tracking single toggles, so the result always matches the
        // flags at the moment of the call, whichever handlers changed them.
        for (i in 0 until messages.size) {
            if (messages[i].isSelected) selectedMessageIds.add(messages[i]._id)
        }
        return selectedMessageIds
    }


    /**
     * Makes the heart view visible and plays the bounce animation once. When the animation ends,
     * the whole list is redrawn, and each row's binding sets its heart visibility again from the
     * message's isLiked flag. If that flag is still false when the animation ends, the rebind
     * hides the heart again, so the flag has to be set before or during the animation for the
     * heart to stay.
     */
    fun animateLike(view: ImageView) {
        view.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(messagesFragment.requireContext(), R.anim.anim_boucnce_like)
        // The listener is attached just after starting, which still catches the end callback
        // because the animation only runs as the view is drawn.
        view.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            // A full redraw, not a single-item change, so every row picks up the new like state
            // and any selection change made meanwhile.
            override fun onAnimationEnd(animation: Animation) = notifyDataSetChanged()
        })
    }

    /**
     * Keeps a gift icon wobbling: the animation loaded from the resource is given a linear
     * interpolator, an infinite repeat count and an 800 ms cycle before it starts. It runs until
     * the view's animation is cleared or replaced, for example by a later bind that starts a fresh
     * one.
     */
    private fun shakeView(view: ImageView) {
        val animation = AnimationUtils.loadAnimation(messagesFragment.requireContext(), R.anim.anim_shake)
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE
        animation.duration = 800L
        view.startAnimation(animation)
    }

    /**
     * One more than the message count, for the load-more row at position 0. An empty conversation
     * still has one row, so the loading binding, and with it the onRefresh trigger, still runs.
     */
    override fun getItemCount(): Int = messages.size + 1
    /**
     * Position 0 always maps to the loading row, and any other position p reads messages[p - 1].
     * For example, with three messages, positions 1 to 3 map to indexes 0 to 2. Both expiry types
     * share one layout per side. A messageType outside the listed strings falls back to that
     * side's video layout, so an unknown kind is drawn as a video row.
     */
    override fun getItemViewType(position: Int): Int {
        // Own messages use the receiver layouts, the other side's messages the sender layouts
        return when {
            // Checked first, so messages is not indexed at -1 for the top row.
            position == 0 -> Companion.TYPE_LOADING
            messages[position - 1].sentByMe -> when (messages[position - 1].messageType) {
                "TEXT" -> Companion.TYPE_RECEIVER_TEXT
                "IMAGE" -> Companion.TYPE_RECEIVER_IMAGE
                "VIDEO" -> Companion.TYPE_RECEIVER_VIDEO
                "LOCATION" -> Companion.TYPE_RECEIVER_LOCATION
                "VIDEO_EXPIRY", "IMAGE_EXPIRY" -> Companion.TYPE_EXPIRY_RECEIVER
                "CALL" -> Companion.TYPE_CALL_RECEIVER
                "GIFT" -> Companion.TYPE_GIFT_RECEIVER
                "GIPHY" -> Companion.TYPE_GIF_RECEIVER
                "STORY_TEXT" -> Companion.TYPE_STORY_REACTION_RECEIVER
                "STORY_GIF" -> Companion.TYPE_STORY_GIF_RECEIVER
                else -> Companion.TYPE_RECEIVER_VIDEO
            }
            else -> when (messages[position - 1].messageType) {
                "TEXT" -> Companion.TYPE_SENDER_TEXT
                "IMAGE" -> Companion.TYPE_SENDER_IMAGE
                "VIDEO" -> Companion.TYPE_SENDER_VIDEO
                "LOCATION" -> Companion.TYPE_SENDER_LOCATION
                "VIDEO_EXPIRY", "IMAGE_EXPIRY" -> Companion.TYPE_EXPIRY_SENDER
                "CALL" -> Companion.TYPE_CALL_SENDER
                "GIFT" -> Companion.TYPE_GIFT_SENDER
                "GIPHY" -> Companion.TYPE_GIF_SENDER
                "STORY_TEXT" -> Companion.TYPE_STORY_REACTION_SENDER
                "STORY_GIF" -> Companion.TYPE_STORY_GIF_SENDER
                else -> Companion.TYPE_SENDER_VIDEO
            }
        }
    }

    /**
     * Dispatches on the same view type getItemViewType returns and casts the holder to the class
     * onCreateViewHolder created for that type; the two methods must agree, or the cast throws
     * ClassCastException. Inline branches compute the message index as position - 1 themselves,
     * while holders with a bind method receive it already shifted.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            Companion.TYPE_SENDER_TEXT -> {
                val senderTextHolder = holder as SenderTextHolder
                // Index into messages, one below the adapter position because of the loading row.
                // Every listener below captures this value, so a later bind installs fresh
                // listeners with the updated index.
                val currentPosition = position - 1
                senderTextHolder.itemView.apply {
                    // Makes clickable link spans in the text respond to touches; the plain message
                    // string is assigned next.
                    tvSendText.movementMethod = LinkMovementMethod.getInstance()
                    tvSendText.text = messages[currentPosition].message
                    // Texts with no Latin letter, digit or ASCII punctuation (e.g. only emoji) are shown larger without a bubble
                    if (Regex("[A-Za-z0-9!\"#\$%&'()*+,-./:;\\\\<=>?@\\[\\]^_`{|}~]").containsMatchIn(messages[currentPosition].message)) {
                        tvSendText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
                        viewBg.backgroundTintList = ContextCompat.getColorStateList(
                            messagesFragment.requireContext(), R.color.colorMediumBlack
                        )
                        tvTime.setTextColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.colorPrimaryText
                            )
                        )
                    } else {
                        tvSendText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
                        viewBg.backgroundTintList = ContextCompat.getColorStateList(
                            messagesFragment.requireContext(), R.color.transparent
                        )
                        tvTime.setTextColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.colorPrimaryText
                            )
                        )
                    }
                    // Shows hour and minute only; createdAt is handed to reformatDate as a
                    // yyyy-MM-dd'T'HH:mm:ss timestamp.
                    tvTime.text = GeneralFunctions.reformatDate(
                        messages[currentPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )
                    // The tap-to-like hint depends only on the static ChatFragment.isSessionActive
                    // flag, so every row of this kind shows or hides it together on the next
                    // redraw.
                    if (ChatFragment.isSessionActive) tvTapToLike.visibility = View.GONE else tvTapToLike.visibility =
                        View.VISIBLE
                    // INVISIBLE rather than GONE keeps the heart's space in the layout, so the
                    // bubble's position does not change when a like arrives.
                    if (messages[currentPosition].isLiked) ivLikeSender.visibility =
                        View.VISIBLE else ivLikeSender.visibility = View.INVISIBLE
                    // A selected row gets 24 px top and 28 px bottom padding on the outer view, 36
                    // px side padding on the content and a translucent white background.
                    // setPadding takes raw pixels, so the visible size depends on screen density.
                    // Both branches set every value, so rebinding after a deselect fully restores
                    // the plain look.
                    if (messages[currentPosition].isSelected) {
                        clSelectedView.setPadding(0, 24, 0, 28)
                        clContentView.setPadding(36, 0, 36, 0)
                        clSelectedView.setBackgroundColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.colorWhiteTransparent
                            )
                        )
                    } else {
                        clSelectedView.setPadding(0, 0, 0, 0)
                        clContentView.setPadding(0, 0, 0, 0)
                        clSelectedView.setBackgroundColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.transparent
                            )
                        )
                    }
                    // Decides whether this message opens a new calendar day and shows or hides the
                    // day header accordingly.
                    bindDateHeader(currentPosition, tvTimeHeader)
                    // Only enters selection mode. When no id is recorded as selected, it marks
                    // this message, reports it to the fragment, redraws and consumes the press.
                    // When selectedMessageIds is not empty, it returns false and leaves the event
                    // unconsumed.
                    tvSendText.setOnLongClickListener {
                        if (selectedMessageIds.isNullOrEmpty()) {
                            messages[currentPosition].apply {
                                isSelected = true
                            }
                            (messagesFragment as MessageListener).onItemLongClicked(
                                messages[currentPosition]._id,
                                true
                            )
                            // A full redraw, because entering selection mode can change how other
                            // rows respond and look.
                            notifyDataSetChanged()
                            return@setOnLongClickListener true
                        }
                        false
                    }

                    // Unlike the long press on the text, this one toggles the selection whatever
                    // the current mode, reports the id with its new state and always consumes the
                    // event.
                    clSelectedView.setOnLongClickListener {
                        if (messages[currentPosition].isSelected) {
                            messages[currentPosition].apply {
                                isSelected = false
                            }
                        } else {
                            messages[currentPosition].apply {
                                isSelected = true
                            }
                        }
                        (messagesFragment as MessageListener).onItemLongClicked(
                            messages[currentPosition]._id,
                            messages[currentPosition].isSelected
                        )
                        notifyDataSetChanged()
                        true
                    }

                    // Taps on the bubble text are handled by MessageLikeGesture, which receives
                    // this adapter, the message index and the holder.
                    tvSendText.setOnClickListener(MessageLikeGesture(this@MessageAdapter, currentPosition, senderTextHolder))

                    // A tap on the row toggles its selection and then passes whether
                    // selectedMessageIds is non-empty to onMessageClicked. That list is not
                    // refreshed here, so the flag sent reflects the last getSelectedMessageIds
                    // call, not this toggle.
                    clSelectedView.setOnClickListener {
                        if (messages[currentPosition].isSelected) messages[currentPosition].apply {
                            isSelected = false
                        }
                        else messages[currentPosition].apply {
                            isSelected = true
                        }
                        (messagesFragment as MessageListener).onMessageClicked(
                            selectedMessageIds.isNotEmpty()
                        )
                        notifyDataSetChanged()
                    }
                }
            }

            // Own text messages: in addition to the text, time and selection handling of the other
            // side's rows, they show a progress bar while isSending and a sent icon afterwards,
            // and their heart is GONE when unliked.
            Companion.TYPE_RECEIVER_TEXT -> {
                val receiverTextHolder = holder as ReceiverTextHolder
                val currentPosition = position - 1
                receiverTextHolder.itemView.apply {
                    tvSendText.text = messages[currentPosition].message
                    tvSendText.movementMethod = LinkMovementMethod.getInstance()
                    // Texts with no Latin letter, digit or ASCII punctuation (e.g. only emoji) are shown larger without a bubble
                    if (Regex("[A-Za-z0-9!\"#\$%&'()*+,-./:;\\\\<=>?@\\[\\]^_`{|}~]").containsMatchIn(messages[currentPosition].message)) {
                        tvSendText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
                        viewBg.backgroundTintList = ContextCompat.getColorStateList(
                            messagesFragment.requireContext(), R.color.colorBlackTransparent
                        )
                        tvTime.setTextColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.colorPrimaryText
                            )
                        )
                    } else {
                        tvSendText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
                        viewBg.backgroundTintList = ContextCompat.getColorStateList(
                            messagesFragment.requireContext(), R.color.transparent
                        )
                        tvTime.setTextColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.colorPrimaryText
                            )
                        )
                    }
                    tvTime.text = GeneralFunctions.reformatDate(
                        messages[currentPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )
                    tvTime.text = GeneralFunctions.reformatDate(
                        messages[currentPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )
                    // Exactly one of the progress bar and the sent icon is visible. The switch
                    // happens when updateMessages replaces the optimistic copy with the confirmed
                    // message and redraws.
                    if (messages[currentPosition].isSending) {
                        pbSendingMessage.visibility = View.VISIBLE
                        ivSendMessage.visibility = View.GONE
                    } else {
                        pbSendingMessage.visibility = View.GONE
                        ivSendMessage.visibility = View.VISIBLE
                    }
                    bindDateHeader(currentPosition, tvTimeHeader)

                    // GONE takes the heart's space away, unlike the INVISIBLE heart used on the
                    // other side's rows.
                    if (messages[currentPosition].isLiked) ivLikeReceiver.visibility =
                        View.VISIBLE else ivLikeReceiver.visibility =
                        View.GONE

                    if (messages[currentPosition].isSelected) {
                        clSelectedView.setPadding(0, 24, 0, 28)
                        clContentView.setPadding(36, 0, 36, 0)
                        clSelectedView.setBackgroundColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.colorWhiteTransparent
                            )
                        )
                    } else {
                        clSelectedView.setPadding(0, 0, 0, 0)
                        clContentView.setPadding(0, 0, 0, 0)
                        clSelectedView.setBackgroundColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.transparent
                            )
                        )
                    }

                    // Same selection-entry rule as the other text row: it acts only when no id is
                    // recorded as selected and otherwise leaves the press unconsumed.
                    tvSendText.setOnLongClickListener {
                        if (selectedMessageIds.isNullOrEmpty()) {
                            messages[currentPosition].apply {
                                isSelected = true
                            }
                            (messagesFragment as MessageListener).onItemLongClicked(
                                messages[currentPosition]._id,
                                true
                            )
                            notifyDataSetChanged()
                            return@setOnLongClickListener true
                        }
                        false
                    }

                    // Toggles this message's selection unconditionally and reports the new state
                    // together with the id.
                    clSelectedView.setOnLongClickListener {
                        if (messages[currentPosition].isSelected) {
                            messages[currentPosition].apply {
                                isSelected = false
                            }
                        } else {
                            messages[currentPosition].apply {
                                isSelected = true
                            }
                        }
                        (messagesFragment as MessageListener).onItemLongClicked(
                            messages[currentPosition]._id,
                            messages[currentPosition].isSelected
                        )
                        notifyDataSetChanged()
                        true
                    }



                    // Tapping an own text opens CoinBottomSheet in STORY_REACTION mode with the
                    // message text, on the host activity's supportFragmentManager. A null context,
                    // or one that is not an AppCompatActivity, makes the cast throw.
                    tvSendText.setOnClickListener {
                        CoinBottomSheet(
                            CoinBottomSheet.STORY_REACTION,
                            messages[currentPosition].message,
                            ""
                        ).show(
                            (messagesFragment.context as AppCompatActivity).supportFragmentManager,
                            CoinBottomSheet.TAG
                        )
                    }

                    // Same toggle-and-report behaviour as the other side's row; the flag passed to
                    // onMessageClicked comes from the last getSelectedMessageIds call.
                    clSelectedView.setOnClickListener {
                        if (messages[currentPosition].isSelected) messages[currentPosition].apply {
                            isSelected = false
                        }
                        else messages[currentPosition].apply {
                            isSelected = true
                        }
                        (messagesFragment as MessageListener).onMessageClicked(
                            selectedMessageIds.isNotEmpty()
                        )
                        notifyDataSetChanged()
                    }
                }
            }

            // The other side's image. A value that isPlainFileName rejects is treated as a local
            // file path and shown through getFileUri, while a plain name is turned into a remote
            // address by getChatImageUrl.
            Companion.TYPE_SENDER_IMAGE -> {
                val senderImageHolder = holder as SenderImageHolder
                val currentPosition = position - 1
                senderImageHolder.itemView.apply {

                    if (!GeneralFunctions.isPlainFileName(messages[currentPosition].imageUrl)) {
                        sdvImage.setImageURI(GeneralFunctions.getFileUri(File(messages[currentPosition].imageUrl)))
                    } else {
                        sdvImage.setImageURI(
                            GeneralFunctions.getChatImageUrl(messages[currentPosition].imageUrl)
                        )
                    }

                    tvTime.text = GeneralFunctions.reformatDate(
                        messages[currentPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )
                    bindDateHeader(currentPosition, tvTimeHeader)
                    // The hint follows the shared static session flag, as on the other rows of
                    // this side.
                    if (ChatFragment.isSessionActive) tvTapToLikeImage.visibility = View.GONE else tvTapToLikeImage.visibility =
                        View.VISIBLE
                    // INVISIBLE keeps the heart's space, matching the other side's text row.
                    if (messages[currentPosition].isLiked) {
                        ivLikeSenderImg.visibility = View.VISIBLE
                    } else {
                        ivLikeSenderImg.visibility = View.INVISIBLE
                    }

                    // Media rows mark selection with 38 px side padding on the frame and the
                    // viewSelection overlay, rather than the tinted background used by text rows.
                    if (messages[currentPosition].isSelected) {
                        clImageView.setPadding(38, 0, 38, 0)
                        viewSelection.visibility = View.VISIBLE
                    } else {
                        clImageView.setPadding(0, 0, 0, 0)
                        viewSelection.visibility = View.GONE
                    }

                    // Same selection-entry rule: it acts only when no id is recorded as selected
                    // and returns false otherwise.
                    viewClickItem.setOnLongClickListener {
                        if (selectedMessageIds.isNullOrEmpty()) {
                            messages[currentPosition].apply {
                                isSelected = true
                            }
                            (messagesFragment as MessageListener).onItemLongClicked(
                                messages[currentPosition]._id,
                                true
                            )
                            notifyDataSetChanged()
                            return@setOnLongClickListener true
                        }
                        false
                    }

                    // Taps go to ImageLikeAction with this adapter, the message index and the
                    // holder.
                    viewClickItem.setOnClickListener(ImageLikeAction(this@MessageAdapter, currentPosition, senderImageHolder))
                }
            }

            // Own image. A plain name is first looked up as a stored file through getMediaFile;
            // the file is shown when it exists, and the remote chat image address is used
            // otherwise. A value that is not a plain name is opened directly as a file path.
            Companion.TYPE_RECEIVER_IMAGE -> {
                val receiverImageHolder = holder as ReceiverImageHolder
                val currentPosition = position - 1
                receiverImageHolder.itemView.apply {

                    if (!GeneralFunctions.isPlainFileName(messages[currentPosition].imageUrl)) {
                        sdvImage.setImageURI(GeneralFunctions.getFileUri(File(messages[currentPosition].imageUrl)))
                    } else {
                        val imageFile = GeneralFunctions.getMediaFile(
                            messagesFragment.requireContext(),
                            messages[currentPosition].imageUrl
                        )
                        // exists() is checked on every bind, so once the file appears on disk
                        // later binds switch from the remote address to the local copy.
                        sdvImage.setImageURI(if (imageFile.exists()) GeneralFunctions.getFileUri(
                            imageFile
                        ) else GeneralFunctions.getChatImageUrl(messages[currentPosition].imageUrl))
                    }

                    tvTime.text = GeneralFunctions.reformatDate(
                        messages[currentPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )

                    // Progress bar while the upload is pending, sent icon once the confirmed
                    // message has replaced the optimistic one.
                    if (messages[currentPosition].isSending) {
                        pbSendingImage.visibility = View.VISIBLE
                        ivSendImage.visibility = View.GONE
                    } else {
                        pbSendingImage.visibility = View.GONE
                        ivSendImage.visibility = View.VISIBLE
                    }
                    bindDateHeader(currentPosition, tvTimeHeader)
                    if (messages[currentPosition].isLiked) {
                        ivLikeReceiverImg.visibility = View.VISIBLE
                    } else {
                        ivLikeReceiverImg.visibility = View.GONE
                    }

                    // Same overlay-style selection as the other side's image row.
                    if (messages[currentPosition].isSelected) {
                        clImageView.setPadding(38, 0, 38, 0)
                        viewSelection.visibility = View.VISIBLE
                    } else {
                        clImageView.setPadding(0, 0, 0, 0)
                        viewSelection.visibility = View.GONE
                    }

                    viewClickItem.setOnLongClickListener {
                        if (selectedMessageIds.isNullOrEmpty()) {
                            messages[currentPosition].apply {
                                isSelected = true
                            }
                            (messagesFragment as MessageListener).onItemLongClicked(
                                messages[currentPosition]._id,
                                true
                            )
                            notifyDataSetChanged()
                            return@setOnLongClickListener true
                        }
                        false
                    }

                    // Own images send taps to MessageSelectClickListener with the index and 0 as
                    // the third argument; the own expiry row passes 1 instead.
                    viewClickItem.setOnClickListener(MessageSelectClickListener(this@MessageAdapter, currentPosition, 0))
                }
            }

            // The other side's video. Glide loads the source, either a local file URI or the
            // remote chat video address, into sdvVideo without a crossfade and with a dark
            // placeholder colour until the load completes.
            Companion.TYPE_SENDER_VIDEO -> {
                val senderVideoHolder = holder as SenderVideoHolder
                val currentPosition = position - 1
                senderVideoHolder.itemView.apply {
                    with(
                        Glide.with(messagesFragment.requireContext())
                    ) {
                        load(
                            if (!GeneralFunctions.isPlainFileName(messages[currentPosition].videoUrl)) {
                                GeneralFunctions.getFileUri(File(messages[currentPosition].videoUrl))
                            } else {
                                GeneralFunctions.getChatVideoUrl(messages[currentPosition].videoUrl)
                            }
                        )
                            .dontAnimate()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(sdvVideo)
                    }
                    tvTime.text = GeneralFunctions.reformatDate(
                        messages[currentPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )

                    // The header logic runs after the time text is set and is independent of it.
                    bindDateHeader(currentPosition, tvTimeHeader)

                    // Hint visibility follows the shared session flag.
                    if (ChatFragment.isSessionActive) tvTapToLikeVideo.visibility = View.GONE else tvTapToLikeVideo.visibility =
                        View.VISIBLE

                    // INVISIBLE keeps the heart's space, as on the other rows of this side.
                    if (messages[currentPosition].isLiked) ivLikeSenderVideo.visibility =
                        View.VISIBLE else ivLikeSenderVideo.visibility = View.INVISIBLE

                    if (messages[currentPosition].isSelected) {
                        clVideoView.setPadding(38, 0, 38, 0)
                        viewSelection.visibility = View.VISIBLE
                    } else {
                        clVideoView.setPadding(0, 0, 0, 0)
                        viewSelection.visibility = View.GONE
                    }

                    viewClickItem.setOnLongClickListener {
                        if (selectedMessageIds.isNullOrEmpty()) {
                            messages[currentPosition].apply {
                                isSelected = true
                            }
                            (messagesFragment as MessageListener).onItemLongClicked(
                                messages[currentPosition]._id,
                                true
                            )
                            notifyDataSetChanged()
                            return@setOnLongClickListener true
                        }
                        false
                    }

                    // Taps go to MessageLikeAction with this adapter, the index and the holder.
                    viewClickItem.setOnClickListener(MessageLikeAction(this@MessageAdapter, currentPosition, senderVideoHolder))
                }
            }

            // Own video, resolved like the own image: a path goes straight to getFileUri, while a
            // plain name prefers the stored media file and falls back to the remote chat video
            // address.
            Companion.TYPE_RECEIVER_VIDEO -> {
                val receiverVideoHolder = holder as ReceiverVideoHolder
                val currentPosition = position - 1
                receiverVideoHolder.itemView.apply {
                    if (!GeneralFunctions.isPlainFileName(messages[currentPosition].videoUrl)) {
                        with(
                            Glide.with(messagesFragment.requireContext())
                        ) {
                            load(GeneralFunctions.getFileUri(File(messages[currentPosition].videoUrl)))
                                .dontAnimate()
                                .placeholder(R.color.colorPlaceHolderImageDark)
                                .into(sdvVideo)
                        }
                    } else {
                        // getMediaFile maps the plain name to a File under the app's media
                        // storage; only its existence is checked here.
                        val videoFile = GeneralFunctions.getMediaFile(
                            messagesFragment.requireContext(),
                            messages[currentPosition].videoUrl
                        )
                        with(
                            Glide.with(
                                messagesFragment.requireContext()
                            )
                        ) {
                            load(
                                if (videoFile.exists()) GeneralFunctions.getFileUri(
                                    videoFile
                                ) else GeneralFunctions.getChatVideoUrl(messages[currentPosition].videoUrl)
                            )
                                .dontAnimate()
                                .placeholder(R.color.colorPlaceHolderImageDark)
                                .into(sdvVideo)
                        }
                    }
                    tvTime.text = GeneralFunctions.reformatDate(
                        messages[currentPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )
                    // Progress bar while isSending, sent icon otherwise.
                    if (messages[currentPosition].isSending) {
                        pbSendingVideo.visibility = View.VISIBLE
                        ivSendVideo.visibility = View.GONE
                    } else {
                        pbSendingVideo.visibility = View.GONE
                        ivSendVideo.visibility = View.VISIBLE
                    }
                    bindDateHeader(currentPosition, tvTimeHeader)
                    if (messages[currentPosition].isLiked) {
                        ivLikeReceiverVideo.visibility = View.VISIBLE
                    } else {
                        ivLikeReceiverVideo.visibility = View.GONE
                    }
                    if (messages[currentPosition].isSelected) {
                        clVideoView.setPadding(38, 0, 38, 0)
                        viewSelection.visibility = View.VISIBLE
                    } else {
                        clVideoView.setPadding(0, 0, 0, 0)
                        viewSelection.visibility = View.GONE
                    }

                    viewClickItem.setOnLongClickListener {
                        if (selectedMessageIds.isNullOrEmpty()) {
                            messages[currentPosition].apply {
                                isSelected = true
                            }
                            (messagesFragment as MessageListener).onItemLongClicked(
                                messages[currentPosition]._id,
                                true
                            )
                            notifyDataSetChanged()
                            return@setOnLongClickListener true
                        }
                        false
                    }

                    // Own videos reuse MessageSelectClickListener with the same 0 argument as own
                    // images.
                    viewClickItem.setOnClickListener(MessageSelectClickListener(this@MessageAdapter, currentPosition, 0))


                }
            }

            // Binding the top row is the pagination trigger. While endReached is false it shows
            // the spinner and asks the fragment for older messages through onRefresh. Every bind
            // of this row calls onRefresh again, including binds caused by notifyDataSetChanged,
            // so the fragment can receive several calls before a page shorter than 30 sets
            // endReached.
            Companion.TYPE_LOADING -> {
                val loadMoreHolder = holder as LoadMoreHolder
                loadMoreHolder.itemView.apply {
                    if (endReached) progressBar.visibility =
                        View.GONE else {
                        progressBar.visibility = View.VISIBLE
                        (messagesFragment as MessageListener).onRefresh()
                    }
                }
            }

            // The other side's location. coordinates must be non-null and hold at least two
            // entries; the first goes to getStaticMapUrl as its first argument and the second as
            // its second. A null list throws NullPointerException from the !! operator, and a
            // shorter list throws IndexOutOfBoundsException.
            Companion.TYPE_SENDER_LOCATION -> {
                val senderLocationHolder = holder as SenderLocationHolder
                val currentPosition = position - 1
                senderLocationHolder.itemView.apply {
                    ivLocation.setImageURI(
                        GeneralFunctions.getStaticMapUrl(
                            messages[currentPosition].coordinates!![0],
                            messages[currentPosition].coordinates!![1]
                        )
                    )
                    // The avatar comes from the static ChatFragment.chatImage, not from the
                    // message, so every row of this kind shows the same picture.
                    sdvSenderLocationImage.setImageURI(
                        GeneralFunctions.getUserPhotoUrl(
                            ChatFragment.chatImage
                        )
                    )
                    tvTime.text = GeneralFunctions.reformatDate(
                        messages[currentPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )

                    // Day header as for the other rows.
                    bindDateHeader(currentPosition, tvTimeHeader)

                    if (ChatFragment.isSessionActive) tvTapToLikeLocation.visibility = View.GONE else tvTapToLikeLocation.visibility =
                        View.VISIBLE

                    if (messages[currentPosition].isLiked) ivLikeSenderLocation.visibility =
                        View.VISIBLE else ivLikeSenderLocation.visibility = View.INVISIBLE

                    if (messages[currentPosition].isSelected) {
                        clLocation.setPadding(38, 0, 38, 0)
                        viewSelection.visibility = View.VISIBLE
                    } else {
                        clLocation.setPadding(0, 0, 0, 0)
                        viewSelection.visibility = View.GONE
                    }

                    viewClickItem.setOnLongClickListener {
                        if (selectedMessageIds.isNullOrEmpty()) {
                            messages[currentPosition].apply {
                                isSelected = true
                            }
                            (messagesFragment as MessageListener).onItemLongClicked(
                                messages[currentPosition]._id,
                                true
                            )
                            notifyDataSetChanged()
                            return@setOnLongClickListener true
                        }
                        false
                    }

                    // Taps go to LocationLikeAction with this adapter, the index and the holder.
                    viewClickItem.setOnClickListener(LocationLikeAction(this@MessageAdapter, currentPosition, senderLocationHolder))
                }
            }

            // Own location: the same map image, plus the user's own avatar and the sending
            // indicator.
            Companion.TYPE_RECEIVER_LOCATION -> {
                val receiverLocationHolder = holder as ReceiverLocationHolder
                val currentPosition = position - 1
                receiverLocationHolder.itemView.apply {
                    ivLocation.setImageURI(
                        GeneralFunctions.getStaticMapUrl(
                            messages[currentPosition].coordinates!![0],
                            messages[currentPosition].coordinates!![1]
                        )
                    )
                    // Uses the first image of the stored user profile. preferences.userData must
                    // be non-null or the !! throws; an empty or null image list produces an empty
                    // URI string instead of an avatar.
                    sdvLocationImage.setImageURI(
                        if (!preferences.userData!!.user.images.isNullOrEmpty()
                        ) preferences.userData!!.user.images?.get(
                            0
                        )?.let { GeneralFunctions.getUserPhotoUrl(it) } else ""
                    )

                    tvTime.text = GeneralFunctions.reformatDate(
                        messages[currentPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )

                    bindDateHeader(currentPosition, tvTimeHeader)

                    if (messages[currentPosition].isLiked) ivLikeReceiverLocation.visibility =
                        View.VISIBLE else ivLikeReceiverLocation.visibility = View.GONE

                    if (messages[currentPosition].isSelected) {
                        clLocation.setPadding(38, 0, 38, 0)
                        viewSelection.visibility = View.VISIBLE
                    } else {
                        clLocation.setPadding(0, 0, 0, 0)
                        viewSelection.visibility = View.GONE
                    }

                    // Progress bar while isSending, sent icon otherwise.
                    if (messages[currentPosition].isSending) {
                        pbSendingLocation.visibility = View.VISIBLE
                        ivSendLocation.visibility = View.GONE
                    } else {
                        pbSendingLocation.visibility = View.GONE
                        ivSendLocation.visibility = View.VISIBLE
                    }

                    viewClickItem.setOnLongClickListener {
                        if (selectedMessageIds.isNullOrEmpty()) {
                            messages[currentPosition].apply {
                                isSelected = true
                            }
                            (messagesFragment as MessageListener).onItemLongClicked(
                                messages[currentPosition]._id,
                                true
                            )
                            notifyDataSetChanged()
                            return@setOnLongClickListener true
                        }
                        false
                    }

                    // Toggles selection and reports to the fragment, as on the own text row.
                    viewClickItem.setOnClickListener {
                        if (messages[currentPosition].isSelected) messages[currentPosition].apply {
                            isSelected = false
                        }
                        else messages[currentPosition].apply {
                            isSelected = true
                        }
                        (messagesFragment as MessageListener).onMessageClicked(
                            selectedMessageIds.isNotEmpty()
                        )
                        notifyDataSetChanged()
                    }
                }
            }

            // The remaining types keep their binding in the holder classes, each of which receives
            // the message index already reduced by one.
            Companion.TYPE_EXPIRY_RECEIVER -> {
                val receiverExpiry = holder as ReceiverExpiryHolder
                receiverExpiry.bind(position - 1)
            }

            Companion.TYPE_EXPIRY_SENDER -> {
                val senderExpiryHolder = holder as SenderExpiryHolder
                senderExpiryHolder.bind(position - 1)
            }

            Companion.TYPE_CALL_SENDER -> {
                val senderCallHolder = holder as SenderCallHolder
                senderCallHolder.bind(position - 1)
            }

            Companion.TYPE_CALL_RECEIVER -> {
                val receiverCallHolder = holder as ReceiverCallHolder
                receiverCallHolder.bind(position - 1)
            }

            Companion.TYPE_GIFT_SENDER -> {
                val senderGiftHolder = holder as SenderGiftHolder
                senderGiftHolder.bind(position - 1)
            }

            Companion.TYPE_GIFT_RECEIVER -> {
                val receiverGiftHolder = holder as ReceiverGiftHolder
                receiverGiftHolder.bind(position - 1)
            }

            Companion.TYPE_GIF_RECEIVER -> {
                val receiverGif = holder as ReceiverGifHolder
                receiverGif.bind(position - 1)
            }

            Companion.TYPE_GIF_SENDER -> {
                val senderGif = holder as SenderGifHolder
                senderGif.bind(position - 1)
            }

            Companion.TYPE_STORY_REACTION_RECEIVER -> {
                val receiverStoryReactionHolder = holder as ReceiverStoryReactionHolder
                receiverStoryReactionHolder.bind(position - 1)
            }

            Companion.TYPE_STORY_REACTION_SENDER -> {
                val senderStoryReactionHolder = holder as SenderStoryReactionHolder
                senderStoryReactionHolder.bind(position - 1)
            }

            Companion.TYPE_STORY_GIF_RECEIVER -> {
                val receiverStoryGifHolder = holder as ReceiverStoryGifHolder
                receiverStoryGifHolder.bind(position - 1)
            }

            Companion.TYPE_STORY_GIF_SENDER -> {
                val senderStoryGifHolder = holder as SenderStoryGifHolder
                senderStoryGifHolder.bind(position - 1)
            }
        }
        // Every bound holder is marked not recyclable, so RecyclerView does not return it to its
        // pool for reuse by another row. Each later bind of the same holder replaces all its
        // listeners and captured indexes.
        holder.setIsRecyclable(false)
    }

    /**
     * Inflates one layout per view type through the parent's inflateView extension. The holder
     * class chosen for each type must match the cast in onBindViewHolder for that type.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        when (viewType) {
            Companion.TYPE_SENDER_TEXT -> SenderTextHolder(
                (parent.inflateView(
                    R.layout.row_sender_text_message
                ))
            )
            Companion.TYPE_RECEIVER_TEXT -> ReceiverTextHolder(
                (parent.inflateView(
                    R.layout.row_receiver_text_message
                ))
            )
            Companion.TYPE_SENDER_IMAGE -> SenderImageHolder(
                (parent.inflateView(
                    R.layout.row_sender_image
                ))
            )
            Companion.TYPE_RECEIVER_IMAGE -> ReceiverImageHolder(
                (parent.inflateView(
                    R.layout.row_receiver_image
                ))
            )
            Companion.TYPE_SENDER_VIDEO -> SenderVideoHolder(
                (parent.inflateView(
                    R.layout.row_sender_video
                ))
            )
            Companion.TYPE_RECEIVER_VIDEO -> ReceiverVideoHolder(
                (parent.inflateView(
                    R.layout.row_receiver_video
                ))
            )
            Companion.TYPE_SENDER_LOCATION -> SenderLocationHolder(
                (parent.inflateView(
                    R.layout.row_sender_location
                ))
            )
            Companion.TYPE_RECEIVER_LOCATION -> ReceiverLocationHolder(
                (parent.inflateView(
                    R.layout.row_receiver_location
                ))
            )
            // The loading row shares its layout with the fallback branch below.
            Companion.TYPE_LOADING -> LoadMoreHolder((parent.inflateView(R.layout.row_load_more)))
            Companion.TYPE_EXPIRY_RECEIVER -> ReceiverExpiryHolder((parent.inflateView(R.layout.row_receiver_expiry_media)))
            Companion.TYPE_EXPIRY_SENDER -> SenderExpiryHolder((parent.inflateView(R.layout.row_sender_expiry_media)))
            Companion.TYPE_CALL_SENDER -> SenderCallHolder((parent.inflateView(R.layout.row_sender_call)))
            Companion.TYPE_CALL_RECEIVER -> ReceiverCallHolder((parent.inflateView(R.layout.row_receiver_call)))
            Companion.TYPE_GIFT_SENDER -> SenderGiftHolder((parent.inflateView(R.layout.row_sender_gift)))
            Companion.TYPE_GIFT_RECEIVER -> ReceiverGiftHolder((parent.inflateView(R.layout.row_receive_gift)))
            Companion.TYPE_GIF_RECEIVER -> ReceiverGifHolder((parent.inflateView(R.layout.row_receiver_gif)))
            Companion.TYPE_GIF_SENDER -> SenderGifHolder((parent.inflateView(R.layout.row_sender_gif)))
            Companion.TYPE_STORY_REACTION_RECEIVER -> ReceiverStoryReactionHolder((parent.inflateView(R.layout.row_receiver_story_reaction)))
            Companion.TYPE_STORY_REACTION_SENDER -> SenderStoryReactionHolder((parent.inflateView(R.layout.row_sender_story_reaction)))
            Companion.TYPE_STORY_GIF_RECEIVER -> ReceiverStoryGifHolder((parent.inflateView(R.layout.row_receiver_story_gif)))
            Companion.TYPE_STORY_GIF_SENDER -> SenderStoryGifHolder((parent.inflateView(R.layout.row_sender_story_gif)))
            else -> {
                // Fallback for any other int. getItemViewType only returns the 21 constants
                // handled above, so this branch is reached only through a type from elsewhere.
                LoadMoreHolder((parent.inflateView(R.layout.row_load_more)))
            }
        }


    /**
     * Shows a day header above the first message of each calendar day. For index 0 it always shows
     * the dd/MM/yyyy date and never the today label. For later indexes it reformats this message's
     * and the previous message's createdAt to dd/MM/yyyy and shows the header only when the two
     * strings differ. For example, messages at 09:00 and 18:30 on the same day give equal strings,
     * so the second one hides its header.
     */
    private fun bindDateHeader(currentPosition: Int, tvTimeHeader: TextView) {
        // Index 0 has no predecessor, so it takes the else branch, which shows the date
        // unconditionally.
        if (currentPosition > 0) {
            if (GeneralFunctions.reformatDate(
                    messages[currentPosition].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd/MM/yyyy"
                ) != GeneralFunctions.reformatDate(
                    messages[currentPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd/MM/yyyy"
                )
            ) {
                tvTimeHeader.visibility = View.VISIBLE
                // Today's date is read at bind time, so a header bound before midnight keeps the
                // today label until the row is bound again.
                val currentCalendar = Calendar.getInstance()
                // String equality with dateFormatter's output for now selects the st_today label;
                // any other day shows its formatted date.
                if (GeneralFunctions.reformatDate(
                        messages[currentPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    ) == dateFormatter.format(currentCalendar.time)
                ) tvTimeHeader.text =
                    messagesFragment.getString(R.string.st_today) else tvTimeHeader.text =
                    GeneralFunctions.reformatDate(
                        messages[currentPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )
            } else tvTimeHeader.visibility = View.GONE
        } else {
            tvTimeHeader.visibility = View.VISIBLE
            tvTimeHeader.text =
                GeneralFunctions.reformatDate(
                    messages[currentPosition].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd/MM/yyyy"
                )
        }
    }

    /**
     * Accepts either a single message or a list. With both null nothing happens, and when both are
     * given only the single message is used. page tells the list path whether to replace the
     * conversation or prepend history.
     */
    fun updateMessages(
        message: Message? = null,
        messages: List<Message>? = null,
        page: Int = 0
    ) {
        if (message == null && messages == null) return
        if (message != null) {
            // Own messages arrive twice: first as an optimistic copy with isSending true, which is
            // appended, then as the confirmed copy, which replaces matching entries in place.
            // Images and videos are matched by media path among entries still sending, and every
            // other kind by uuid. A confirmation that matches no entry leaves the list unchanged,
            // so that message is not shown.
            if (message.sentByMe) {
                when (message.messageType) {
                    "IMAGE", "IMAGE_EXPIRY" -> {

                        if (message.isSending) {
                            this.messages.add(message)
                            // Positions are offset by the loading row. After the add, the new
                            // message at index size - 1 sits at adapter position size; for
                            // example, with five messages before the add, the new one is index 5
                            // and position 6.
                            notifyItemInserted(this.messages.size)
                        } else {
                            // replaceAll passes every element through the operator, which swaps in
                            // the confirmed message for each sending IMAGE or IMAGE_EXPIRY entry
                            // whose imageUrl equals its own. If several entries match, each one
                            // becomes the same object.
                            this.messages.replaceAll(ReplaceUnsentImageOperator(message))
                            // Which positions changed is not tracked, so the whole list is
                            // redrawn.
                            notifyDataSetChanged()
                        }
                    }
                    "VIDEO", "VIDEO_EXPIRY" -> {

                        if (message.isSending) {
                            this.messages.add(message)
                            notifyItemInserted(this.messages.size)
                        } else {
                            // Videos are matched by videoUrl among sending VIDEO and VIDEO_EXPIRY
                            // entries.
                            this.messages.replaceAll(ReplaceUnsentVideoOperator(message))
                            notifyDataSetChanged()
                        }
                    }

                    else -> {

                        if (message.isSending) {
                            this.messages.add(message)
                            notifyItemInserted(this.messages.size)
                        } else {
                            // Text, location, gift, GIF, call and story messages are matched by
                            // uuid, whether or not the entry is still sending.
                            val replacer =
                                MessageUuidMatcher2(message)
                            this.messages.replaceAll(replacer)
                            notifyDataSetChanged()
                        }
                    }
                }

            } else {
                // Messages from the other side are appended without any matching, so a message
                // delivered twice is shown twice.
                this.messages.add(message)
                notifyItemInserted(this.messages.size)
            }

        } else {
            messages?.let {
                // Page 0 replaces the whole conversation. Any other page is inserted in front of
                // the current messages, keeping index 0 the oldest.
                if (page == 0) {
                    this.messages.clear()
                }
                // Inserting at index 0 shifts every existing index by the page size, which is why
                // a full redraw follows rather than an item notification.
                this.messages.addAll(0, it)
                // A full page of 30 leaves pagination open, so the next bind of the top row
                // requests more. A page of 12 sets endReached and the spinner hides. An empty page
                // 0 clears the chat and also stops loading.
                endReached = it.size < 30
                notifyDataSetChanged()
            }
        }
    }

    /**
     * View type ids. They only need to be distinct, and each must be produced by getItemViewType,
     * created in onCreateViewHolder and cast in onBindViewHolder consistently.
     */
    companion object {
        const val TYPE_SENDER_TEXT = 1
        const val TYPE_RECEIVER_TEXT = 2
        const val TYPE_RECEIVER_IMAGE = 3
        const val TYPE_SENDER_IMAGE = 4
        const val TYPE_RECEIVER_VIDEO = 5
        const val TYPE_SENDER_VIDEO = 6
        const val TYPE_LOADING = 7
        const val TYPE_SENDER_LOCATION = 8
        const val TYPE_RECEIVER_LOCATION = 9
        const val TYPE_EXPIRY_RECEIVER = 10
        const val TYPE_EXPIRY_SENDER = 11
        const val TYPE_CALL_SENDER = 12
        const val TYPE_CALL_RECEIVER = 13
        const val TYPE_GIFT_SENDER = 14
        const val TYPE_GIFT_RECEIVER = 15
        const val TYPE_GIF_RECEIVER = 16
        const val TYPE_GIF_SENDER = 17
        const val TYPE_STORY_REACTION_RECEIVER = 18
        const val TYPE_STORY_REACTION_SENDER = 19
        const val TYPE_STORY_GIF_RECEIVER = 20
        const val TYPE_STORY_GIF_SENDER = 21
    }


    /**
     * Only entries still marked isSending are candidates, so an already confirmed image with the
     * same path stays untouched. The confirmed message's own type is not checked, so a confirmed
     * IMAGE can replace a sending IMAGE_EXPIRY entry with the same imageUrl, and the reverse.
     */
    class ReplaceUnsentImageOperator(val message: Message) : UnaryOperator<Message> {
        override fun apply(msg: Message): Message {
            return when {
                // Path equality uses Kotlin ==, which compares string contents.
                msg.isSending && msg.messageType == "IMAGE" && msg.imageUrl == message.imageUrl -> message
                msg.isSending && msg.messageType == "IMAGE_EXPIRY" && msg.imageUrl == message.imageUrl -> message
                else -> msg
            }
        }
    }

    /**
     * Same rule as the image operator, matched on videoUrl over sending VIDEO and VIDEO_EXPIRY
     * entries, regardless of the confirmed message's own type.
     */
    class ReplaceUnsentVideoOperator(val message: Message) : UnaryOperator<Message> {
        override fun apply(msg: Message): Message {
            return when {
                msg.isSending && msg.messageType == "VIDEO" && msg.videoUrl == message.videoUrl -> message
                msg.isSending && msg.messageType == "VIDEO_EXPIRY" && msg.videoUrl == message.videoUrl -> message
                else -> msg
            }
        }
    }

    /**
     * Replaces every entry whose uuid equals the confirmed message's, whether still sending or
     * not. The comparison uses ==, which also treats two null values as equal.
     */
    class MessageUuidMatcher2(val message: Message) : UnaryOperator<Message> {
        override fun apply(msg: Message): Message {
            return when {
                msg.uuid == message.uuid -> message
                else -> msg
            }
        }
    }

    /**
     * The inline-bound rows use bare holders with no state or methods. The distinct classes exist
     * so the casts in onBindViewHolder match the view type.
     */
    inner class SenderTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ReceiverTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class SenderImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ReceiverImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class SenderVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ReceiverVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class SenderLocationHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ReceiverLocationHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holder for the top load-more row; its binding only toggles the progress bar and may call
     * onRefresh.
     */
    inner class LoadMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Own disappearing photo or video. The bubble shows only a label: the viewed string once
     * isMediaDeleted is set, otherwise the expiring-video string for VIDEO_EXPIRY and the
     * expiring-photo string for anything else. Unlike other own rows, the progress bar and the
     * sent icon switch together: both show while isSending and both hide afterwards.
     */
    @SuppressLint("SetTextI18n")
    inner class ReceiverExpiryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * position is already the message index, not the adapter position.
         */
        fun bind(position: Int) {
            itemView.tvTime.text = GeneralFunctions.reformatDate(
                messages[position].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )
            // isMediaDeleted is checked first, so a deleted item shows the viewed label whatever
            // its type.
            when {
                messages[position].isMediaDeleted -> {
                    itemView.tvSendText.text =
                        messagesFragment.requireContext().getString(R.string.st_viewed)
                }
                messages[position].messageType == "VIDEO_EXPIRY" -> {
                    itemView.tvSendText.text = messagesFragment.getString(R.string.expiring_video)
                }
                else -> {
                    itemView.tvSendText.text =
                        messagesFragment.getString(R.string.st_expiring_photo)
                }
            }

            itemView.tvTime.text = GeneralFunctions.reformatDate(
                messages[position].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )
            if (messages[position].isSending) {
                itemView.pbSending.visibility = View.VISIBLE
                itemView.ivSendExpiry.visibility = View.VISIBLE
            } else {
                itemView.pbSending.visibility = View.GONE
                itemView.ivSendExpiry.visibility = View.GONE
            }
            // Day header as for the inline rows.
            bindDateHeader(position, itemView.tvTimeHeader)
            if (messages[position].isLiked) itemView.ivLikeSender.visibility =
                View.VISIBLE else itemView.ivLikeSender.visibility = View.GONE

            if (messages[position].isSelected) {
                itemView.clSelectedView.setPadding(0, 24, 0, 28)
                itemView.clContentView.setPadding(36, 0, 36, 0)
                itemView.clSelectedView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                itemView.clSelectedView.setPadding(0, 0, 0, 0)
                itemView.clContentView.setPadding(0, 0, 0, 0)
                itemView.clSelectedView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }

            // Same selection-entry rule as the other rows: it acts only when no id is recorded as
            // selected and returns false otherwise.
            itemView.viewClickItem.setOnLongClickListener {
                if (selectedMessageIds.isNullOrEmpty()) {
                    messages[position].apply {
                        isSelected = true
                    }
                    (messagesFragment as MessageListener).onItemLongClicked(
                        messages[position]._id,
                        true
                    )
                    notifyDataSetChanged()
                    return@setOnLongClickListener true
                }
                false
            }

            // Taps go to MessageSelectClickListener with 1 as the third argument, where own images
            // and videos pass 0.
            itemView.viewClickItem.setOnClickListener(MessageSelectClickListener(this@MessageAdapter, position, 1))
        }
    }

    /**
     * The other side's disappearing media. Once isMediaDeleted is set, the label, its compound
     * drawable tint and the bubble background turn grey; before that the row shows white text and
     * icon on a colorSecondary bubble. Every colour is set in both branches, so a rebind after
     * deletion fully switches the look.
     */
    @SuppressLint("SetTextI18n")
    inner class SenderExpiryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            itemView.tvTime.text = GeneralFunctions.reformatDate(
                messages[position].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )

            itemView.tvTime.text = GeneralFunctions.reformatDate(
                messages[position].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )
            if (ChatFragment.isSessionActive) itemView.tvTapToLikeExpiryMedia.visibility = View.GONE else itemView.tvTapToLikeExpiryMedia.visibility =
                View.VISIBLE
            if (messages[position].isLiked) itemView.ivLikeSender.visibility =
                View.VISIBLE else itemView.ivLikeSender.visibility = View.INVISIBLE

            if (messages[position].isMediaDeleted) {
                itemView.tvSendText.text =
                    messagesFragment.requireContext().getString(R.string.st_viewed)
                itemView.tvSendText.setTextColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.color_grey
                    )
                )
                itemView.tvSendText.compoundDrawableTintList = ContextCompat.getColorStateList(
                    messagesFragment.requireContext(), R.color.color_grey
                )
                itemView.view.backgroundTintList = ContextCompat.getColorStateList(
                    messagesFragment.requireContext(), R.color.color_grey
                )
            } else {
                // Only VIDEO_EXPIRY gets the video label; any other type gets the photo label.
                if (messages[position].messageType == "VIDEO_EXPIRY") itemView.tvSendText.text =
                    messagesFragment.getString(R.string.expiring_video) else itemView.tvSendText.text =
                    messagesFragment.getString(R.string.st_expiring_photo)
                itemView.tvSendText.setTextColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.white
                    )
                )
                itemView.tvSendText.compoundDrawableTintList = ContextCompat.getColorStateList(
                    messagesFragment.requireContext(), R.color.white
                )
                itemView.view.backgroundTintList = ContextCompat.getColorStateList(
                    messagesFragment.requireContext(), R.color.colorSecondary
                )
            }
            if (messages[position].isSelected) {
                itemView.clSelectedView.setPadding(0, 24, 0, 28)
                itemView.clContentView.setPadding(36, 0, 36, 0)
                itemView.clSelectedView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                itemView.clSelectedView.setPadding(0, 0, 0, 0)
                itemView.clContentView.setPadding(0, 0, 0, 0)
                itemView.clSelectedView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }
            bindDateHeader(position, itemView.tvTimeHeader)
            // Same selection-entry rule as the other rows.
            itemView.viewClickItem.setOnLongClickListener {
                if (selectedMessageIds.isNullOrEmpty()) {
                    messages[position].apply {
                        isSelected = true
                    }
                    (messagesFragment as MessageListener).onItemLongClicked(
                        messages[position]._id,
                        true
                    )
                    notifyDataSetChanged()
                    return@setOnLongClickListener true
                }
                false
            }

            // Taps go to LikeOrMediaAction with this adapter, the index and this holder.
            itemView.viewClickItem.setOnClickListener(LikeOrMediaAction(this@MessageAdapter, position, this))
        }
    }

    /**
     * Call log entry from the other side. callType 0 is drawn as a video call with the video icon,
     * and any other value as an audio call with the phone icon. For video calls, MISSED and
     * REJECTED turn the text red and any other status green. The audio branches set no text
     * colour, so it stays at whatever the view already has.
     */
    @SuppressLint("SetTextI18n")
    inner class SenderCallHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            itemView.tvTime.text = GeneralFunctions.reformatDate(
                messages[position].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )
            itemView.tvTime.text = GeneralFunctions.reformatDate(
                messages[position].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )
            if (messages[position].isLiked) itemView.ivLikeSender.visibility =
                View.VISIBLE else itemView.ivLikeSender.visibility = View.GONE
            // The branch tests the integer callType; only 0 counts as video.
            when (messages[position].callType) {
                0 -> {
                    // callStatus is compared with exact, case-sensitive strings; an unrecognised
                    // value shows the plain call label.
                    when (messages[position].callStatus) {
                        "MISSED" -> {
                            itemView.tvSendText.text =
                                messagesFragment.getString(R.string.st_missed_video_call)
                            itemView.tvSendText.setTextColor(
                                ContextCompat.getColor(
                                    messagesFragment.requireContext(),
                                    R.color.colorRed
                                )
                            )
                        }
                        "REJECTED" -> {
                            itemView.tvSendText.text =
                                messagesFragment.getString(R.string.st_rejected_video_call)
                            itemView.tvSendText.setTextColor(
                                ContextCompat.getColor(
                                    messagesFragment.requireContext(),
                                    R.color.colorRed
                                )
                            )
                        }
                        else -> {
                            itemView.tvSendText.text =
                                messagesFragment.getString(R.string.st_video_call)
                            itemView.tvSendText.setTextColor(
                                ContextCompat.getColor(
                                    messagesFragment.requireContext(),
                                    R.color.colorGreen
                                )
                            )
                        }
                    }
                    itemView.tvSendText.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            messagesFragment.requireContext(),
                            R.drawable.ic_video_small
                        ), null, null, null
                    )
                }
                else -> {
                    when (messages[position].callStatus) {
                        "MISSED" -> {
                            itemView.tvSendText.text =
                                messagesFragment.getString(R.string.st_missed_audio_call)
                        }
                        "REJECTED" -> {
                            itemView.tvSendText.text =
                                messagesFragment.getString(R.string.st_rejected_audio_call)
                        }
                        else -> {
                            itemView.tvSendText.text =
                                messagesFragment.getString(R.string.st_audio_call)
                        }
                    }
                    itemView.tvSendText.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            messagesFragment.requireContext(),
                            R.drawable.ic_call_2
                        ), null, null, null
                    )
                }
            }

            if (messages[position].isSelected) {
                itemView.clSelectedView.setPadding(0, 24, 0, 28)
                itemView.clContentView.setPadding(36, 0, 36, 0)
                itemView.clSelectedView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                itemView.clSelectedView.setPadding(0, 0, 0, 0)
                itemView.clContentView.setPadding(0, 0, 0, 0)
                itemView.clSelectedView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }

            bindDateHeader(position, itemView.tvTimeHeader)

            itemView.viewClickItem.setOnLongClickListener {
                if (selectedMessageIds.isNullOrEmpty()) {
                    messages[position].apply {
                        isSelected = true
                    }
                    (messagesFragment as MessageListener).onItemLongClicked(
                        messages[position]._id,
                        true
                    )
                    notifyDataSetChanged()
                    return@setOnLongClickListener true
                }
                false
            }

            // Toggles selection and reports to the fragment, as on the text rows.
            itemView.viewClickItem.setOnClickListener {
                if (messages[position].isSelected) messages[position].apply {
                    isSelected = false
                }
                else messages[position].apply {
                    isSelected = true
                }
                (messagesFragment as MessageListener).onMessageClicked(
                    selectedMessageIds.isNotEmpty()
                )
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Own call log entry, drawn with exactly the same callType and callStatus rules as
     * SenderCallHolder but on the own-call layout.
     */
    @SuppressLint("SetTextI18n")
    inner class ReceiverCallHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            itemView.tvTime.text = GeneralFunctions.reformatDate(
                messages[position].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )
            itemView.tvTime.text = GeneralFunctions.reformatDate(
                messages[position].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )
            if (messages[position].isLiked) itemView.ivLikeSender.visibility =
                View.VISIBLE else itemView.ivLikeSender.visibility = View.GONE
            // 0 selects the video branch; every other value selects audio.
            when (messages[position].callType) {
                0 -> {
                    when (messages[position].callStatus) {
                        "MISSED" -> {
                            itemView.tvSendText.text =
                                messagesFragment.getString(R.string.st_missed_video_call)
                            itemView.tvSendText.setTextColor(
                                ContextCompat.getColor(
                                    messagesFragment.requireContext(),
                                    R.color.colorRed
                                )
                            )
                        }
                        "REJECTED" -> {
                            itemView.tvSendText.text =
                                messagesFragment.getString(R.string.st_rejected_video_call)
                            itemView.tvSendText.setTextColor(
                                ContextCompat.getColor(
                                    messagesFragment.requireContext(),
                                    R.color.colorRed
                                )
                            )
                        }
                        else -> {
                            itemView.tvSendText.text =
                                messagesFragment.getString(R.string.st_video_call)
                            itemView.tvSendText.setTextColor(
                                ContextCompat.getColor(
                                    messagesFragment.requireContext(),
                                    R.color.colorGreen
                                )
                            )
                        }
                    }
                    itemView.tvSendText.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            messagesFragment.requireContext(),
                            R.drawable.ic_video_small
                        ), null, null, null
                    )
                }
                else -> {
                    when (messages[position].callStatus) {
                        "MISSED" -> {
                            itemView.tvSendText.text =
                                messagesFragment.getString(R.string.st_missed_audio_call)
                        }
                        "REJECTED" -> {
                            itemView.tvSendText.text =
                                messagesFragment.getString(R.string.st_rejected_audio_call)
                        }
                        else -> {
                            itemView.tvSendText.text =
                                messagesFragment.getString(R.string.st_audio_call)
                        }
                    }
                    itemView.tvSendText.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            messagesFragment.requireContext(),
                            R.drawable.ic_call_2
                        ), null, null, null
                    )
                }
            }

            if (messages[position].isSelected) {
                itemView.clSelectedView.setPadding(0, 24, 0, 28)
                itemView.clContentView.setPadding(36, 0, 36, 0)
                itemView.clSelectedView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                itemView.clSelectedView.setPadding(0, 0, 0, 0)
                itemView.clContentView.setPadding(0, 0, 0, 0)
                itemView.clSelectedView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }

            bindDateHeader(position, itemView.tvTimeHeader)

            itemView.viewClickItem.setOnLongClickListener {
                if (selectedMessageIds.isNullOrEmpty()) {
                    messages[position].apply {
                        isSelected = true
                    }
                    (messagesFragment as MessageListener).onItemLongClicked(
                        messages[position]._id,
                        true
                    )
                    notifyDataSetChanged()
                    return@setOnLongClickListener true
                }
                false
            }

            itemView.viewClickItem.setOnClickListener {
                if (messages[position].isSelected) messages[position].apply {
                    isSelected = false
                }
                else messages[position].apply {
                    isSelected = true
                }
                (messagesFragment as MessageListener).onMessageClicked(
                    selectedMessageIds.isNotEmpty()
                )
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Gift from the other side. customCoins 0 shows the drawable named by giftId.imageName and
     * hides the coin count; any other value shows that number next to ic_coin. For example,
     * customCoins 50 shows the text 50 with the coin icon. In both cases the icon shakes
     * endlessly.
     */
    inner class SenderGiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            itemView.tvTime.text = GeneralFunctions.reformatDate(
                messages[position].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )
            if (messages[position].customCoins == 0) {
                itemView.tvCoinsValue.visibility = View.GONE
                // An exception while resolving or setting the named drawable is caught; the image
                // is then left as it was and the shake is skipped, because shakeView comes after
                // the failing call.
                try {
                    itemView.sdvGift.setImageResource(
                        getDrawableId(
                            messages[position].giftId.imageName
                        )
                    )
                    shakeView(itemView.sdvGift)
                } catch (e: Exception) {
                }
            } else {
                // The coin path needs no lookup, so it sits outside the try block.
                itemView.tvCoinsValue.visibility = View.VISIBLE
                itemView.tvCoinsValue.text = messages[position].customCoins.toString()
                itemView.sdvGift.setImageResource(R.drawable.ic_coin)
                shakeView(itemView.sdvGift)
            }

            if (messages[position].isSelected) {
                itemView.clSelectedView.setPadding(0, 24, 0, 28)
                itemView.clContentView.setPadding(36, 0, 36, 0)
                itemView.clSelectedView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                itemView.clSelectedView.setPadding(0, 0, 0, 0)
                itemView.clContentView.setPadding(0, 0, 0, 0)
                itemView.clSelectedView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }

            // Hint visibility follows the shared session flag.
            if (ChatFragment.isSessionActive) itemView.tvTapToLikeExpiryGift.visibility = View.GONE else itemView.tvTapToLikeExpiryGift.visibility =
                View.VISIBLE
            if (messages[position].isLiked) itemView.ivLikeSender.visibility =
                View.VISIBLE else itemView.ivLikeSender.visibility = View.INVISIBLE

            bindDateHeader(position, itemView.tvTimeHeader)

            itemView.viewClickItem.setOnLongClickListener {
                if (selectedMessageIds.isNullOrEmpty()) {
                    messages[position].apply {
                        isSelected = true
                    }
                    (messagesFragment as MessageListener).onItemLongClicked(
                        messages[position]._id,
                        true
                    )
                    notifyDataSetChanged()
                    return@setOnLongClickListener true
                }
                false
            }

            // Taps go to LikeAndToggleAction with this adapter, the index and this holder.
            itemView.viewClickItem.setOnClickListener(LikeAndToggleAction(this@MessageAdapter, position, this))
        }
    }

    /**
     * Own gift, drawn with the same drawable and coin rules as SenderGiftHolder, plus a sending
     * indicator and a GONE heart when unliked.
     */
    inner class ReceiverGiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            itemView.tvTime.text = GeneralFunctions.reformatDate(
                messages[position].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )

            if (messages[position].customCoins == 0) {
                itemView.tvCoinsValue.visibility = View.GONE
                try {
                    itemView.sdvGift.setImageResource(
                        getDrawableId(
                            messages[position].giftId.imageName
                        )
                    )
                    shakeView(itemView.sdvGift)
                } catch (e: Exception) {
                }
            } else {
                itemView.tvCoinsValue.visibility = View.VISIBLE
                itemView.tvCoinsValue.text = messages[position].customCoins.toString()
                itemView.sdvGift.setImageResource(R.drawable.ic_coin)
                shakeView(itemView.sdvGift)
            }

            if (messages[position].isSelected) {
                itemView.clSelectedView.setPadding(0, 24, 0, 28)
                itemView.clContentView.setPadding(36, 0, 36, 0)
                itemView.clSelectedView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                itemView.clSelectedView.setPadding(0, 0, 0, 0)
                itemView.clContentView.setPadding(0, 0, 0, 0)
                itemView.clSelectedView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }

            if (messages[position].isLiked) itemView.ivLikeSender.visibility =
                View.VISIBLE else itemView.ivLikeSender.visibility = View.GONE

            // Progress bar while isSending, sent icon otherwise.
            if (messages[position].isSending) {
                itemView.pbSendingGift.visibility = View.VISIBLE
                itemView.ivSendGift.visibility = View.GONE
            } else {
                itemView.pbSendingGift.visibility = View.GONE
                itemView.ivSendGift.visibility = View.VISIBLE
            }

            bindDateHeader(position, itemView.tvTimeHeader)

            itemView.viewClickItem.setOnLongClickListener {
                if (selectedMessageIds.isNullOrEmpty()) {
                    messages[position].apply {
                        isSelected = true
                    }
                    (messagesFragment as MessageListener).onItemLongClicked(
                        messages[position]._id,
                        true
                    )
                    notifyDataSetChanged()
                    return@setOnLongClickListener true
                }
                false
            }

            // Toggles selection and reports to the fragment.
            itemView.viewClickItem.setOnClickListener {
                if (messages[position].isSelected) messages[position].apply {
                    isSelected = false
                }
                else messages[position].apply {
                    isSelected = true
                }
                (messagesFragment as MessageListener).onMessageClicked(
                    selectedMessageIds.isNotEmpty()
                )
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Own GIF message. The GIF is fetched asynchronously by giphyId through GPHCore.gifById, and
     * the callback fills the giphy view later; a failed lookup passes null media. The time,
     * header, selection look and listeners are set straight away, before that callback runs.
     */
    inner class ReceiverGifHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            // Each bind starts a new lookup, so redraws caused by notifyDataSetChanged fetch the
            // GIF again.
            GPHCore.gifById(messages[position].giphyId) { result, _ ->
                itemView.giphy.setMedia(result?.data, RenditionType.fixedWidthSmall)
                itemView.giphy.cornerRadius = 4.dpToPx().toFloat()
                itemView.giphy.isBackgroundVisible = false
            }

            itemView.tvTime.text = GeneralFunctions.reformatDate(
                messages[position].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )
            bindDateHeader(position, itemView.tvTimeHeader)

            if (messages[position].isSelected) {
                itemView.clGifView.setPadding(0, 24, 0, 28)
                itemView.clGifContentView.setPadding(36, 0, 36, 0)
                itemView.clGifView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                itemView.clGifView.setPadding(0, 0, 0, 0)
                itemView.clGifContentView.setPadding(0, 0, 0, 0)
                itemView.clGifView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }

            if (messages[position].isSending) {
                itemView.pbSendingGif.visibility = View.VISIBLE
                itemView.ivSendGif.visibility = View.GONE
            } else {
                itemView.pbSendingGif.visibility = View.GONE
                itemView.ivSendGif.visibility = View.VISIBLE
            }

            itemView.viewClickItem.setOnLongClickListener {
                if (selectedMessageIds.isNullOrEmpty()) {
                    messages[position].apply {
                        isSelected = true
                    }
                    (messagesFragment as MessageListener).onItemLongClicked(
                        messages[position]._id,
                        true
                    )
                    notifyDataSetChanged()
                    return@setOnLongClickListener true
                }
                false
            }

            itemView.viewClickItem.setOnClickListener {
                if (messages[position].isSelected) messages[position].apply {
                    isSelected = false
                }
                else messages[position].apply {
                    isSelected = true
                }
                (messagesFragment as MessageListener).onMessageClicked(
                    selectedMessageIds.isNotEmpty()
                )
                notifyDataSetChanged()
            }

        }
    }

    /**
     * The other side's GIF, filled by the same asynchronous GPHCore lookup. This variant also sets
     * an aspect ratio on the media view inside the callback, and it has no sending indicator.
     */
    inner class SenderGifHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            GPHCore.gifById(messages[position].giphyId) { result, _ ->
                itemView.giphy.setMedia(result?.data, RenditionType.fixedWidthSmall)
                itemView.giphy.cornerRadius = 4.dpToPx().toFloat()
                itemView.giphy.isBackgroundVisible = false
                itemView.giphy.setAspectRatio(20F)
            }
            itemView.tvTime.text = GeneralFunctions.reformatDate(
                messages[position].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )
            bindDateHeader(position, itemView.tvTimeHeader)

            if (messages[position].isSelected) {
                itemView.clGifView.setPadding(0, 24, 0, 28)
                itemView.clGifContentView.setPadding(36, 0, 36, 0)
                itemView.clGifView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                itemView.clGifView.setPadding(0, 0, 0, 0)
                itemView.clGifContentView.setPadding(0, 0, 0, 0)
                itemView.clGifView.setBackgroundColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }

            itemView.viewClickItem.setOnLongClickListener {
                if (selectedMessageIds.isNullOrEmpty()) {
                    messages[position].apply {
                        isSelected = true
                    }
                    (messagesFragment as MessageListener).onItemLongClicked(
                        messages[position]._id,
                        true
                    )
                    notifyDataSetChanged()
                    return@setOnLongClickListener true
                }
                false
            }

            itemView.viewClickItem.setOnClickListener {
                if (messages[position].isSelected) messages[position].apply {
                    isSelected = false
                }
                else messages[position].apply {
                    isSelected = true
                }
                (messagesFragment as MessageListener).onMessageClicked(
                    selectedMessageIds.isNotEmpty()
                )
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Own reply to a story. The thumbnail is the story image when its name is not blank, and
     * otherwise the story video address, loaded through Glide into sdvVideo with a dark
     * placeholder. The reply text comes from the message itself.
     */
    inner class ReceiverStoryReactionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            itemView.apply {

                with(
                    Glide.with(messagesFragment.requireContext())
                ) {
                    // isNotBlank treats an image name made only of whitespace as missing, which
                    // sends the load to the video address.
                    if (messages[position].story.image.isNotBlank()) {
                        load(GeneralFunctions.getStoryImageUrl(messages[position].story.image))
                            .dontAnimate()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(sdvVideo)
                    } else {
                        load(GeneralFunctions.getStoryVideoUrl(messages[position].story.videoUrl))
                            .dontAnimate()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(sdvVideo)
                    }
                }


                tvTime.text = GeneralFunctions.reformatDate(
                    messages[position].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )
                // The reply text is shown as is; unlike text rows, no size or bubble change
                // depends on its characters.
                tvSendText.text = messages[position].message

                bindDateHeader(position, itemView.tvTimeHeader)
                if (messages[position].isLiked) itemView.ivLikeReceiverVideo.visibility =
                    View.VISIBLE else itemView.ivLikeReceiverVideo.visibility = View.GONE
                if (messages[position].isSelected) {
                    itemView.clVideoView.setPadding(38, 0, 38, 0)
                    itemView.viewSelection.visibility = View.VISIBLE
                } else {
                    itemView.clVideoView.setPadding(0, 0, 0, 0)
                    itemView.viewSelection.visibility = View.GONE
                }

                itemView.viewClickItem.setOnLongClickListener {
                    if (selectedMessageIds.isNullOrEmpty()) {
                        messages[position].apply {
                            isSelected = true
                        }
                        (messagesFragment as MessageListener).onItemLongClicked(
                            messages[position]._id,
                            true
                        )
                        notifyDataSetChanged()
                        return@setOnLongClickListener true
                    }
                    false
                }

                // A tap opens CoinBottomSheet in STORY_REACTION mode with the reply text, as a tap
                // on an own text message does, and needs an AppCompatActivity context for the
                // cast.
                itemView.viewClickItem.setOnClickListener {
                    CoinBottomSheet(
                        CoinBottomSheet.STORY_REACTION, messages[position].message, ""
                    ).show(
                        (messagesFragment.context as AppCompatActivity).supportFragmentManager,
                        CoinBottomSheet.TAG
                    )
                }


            }

        }
    }

    /**
     * The other side's reply to a story: the same thumbnail and text as the own variant, with the
     * tap-to-like hint and an INVISIBLE heart when unliked.
     */
    inner class SenderStoryReactionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            itemView.apply {

                with(
                    Glide.with(messagesFragment.requireContext())
                ) {
                    if (messages[position].story.image.isNotBlank()) {
                        load(GeneralFunctions.getStoryImageUrl(messages[position].story.image))
                            .dontAnimate()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(sdvVideo)
                    } else {
                        load(GeneralFunctions.getStoryVideoUrl(messages[position].story.videoUrl))
                            .dontAnimate()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(sdvVideo)
                    }
                }

                tvTime.text = GeneralFunctions.reformatDate(
                    messages[position].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )
                tvSendText.text = messages[position].message

                bindDateHeader(position, itemView.tvTimeHeader)
                // Hint visibility follows the shared session flag.
                if (ChatFragment.isSessionActive) itemView.tvTapToLikeVideo.visibility = View.GONE else itemView.tvTapToLikeVideo.visibility =
                    View.VISIBLE
                if (messages[position].isLiked) itemView.ivLikeSenderVideo.visibility =
                    View.VISIBLE else itemView.ivLikeSenderVideo.visibility = View.INVISIBLE
                if (messages[position].isSelected) {
                    itemView.clVideoView.setPadding(38, 0, 38, 0)
                    itemView.viewSelection.visibility = View.VISIBLE
                } else {
                    itemView.clVideoView.setPadding(0, 0, 0, 0)
                    itemView.viewSelection.visibility = View.GONE
                }

                itemView.viewClickItem.setOnLongClickListener {
                    if (selectedMessageIds.isNullOrEmpty()) {
                        messages[position].apply {
                            isSelected = true
                        }
                        (messagesFragment as MessageListener).onItemLongClicked(
                            messages[position]._id,
                            true
                        )
                        notifyDataSetChanged()
                        return@setOnLongClickListener true
                    }
                    false
                }

                // Taps go to VideoLikeToggleAction with this adapter, the index and this holder.
                itemView.viewClickItem.setOnClickListener(VideoLikeToggleAction(this@MessageAdapter, position, this@SenderStoryReactionHolder))


            }

        }
    }

    /**
     * Own GIF reaction to a story. It combines an asynchronous GPHCore lookup for the GIF with a
     * Glide load of the story thumbnail, image first and video address when the image name is
     * blank. Selection uses padding and background on the story GIF containers, like the text
     * rows.
     */
    inner class ReceiverStoryGifHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            // The GIF arrives through the callback after bind returns, while the thumbnail load
            // below starts immediately.
            GPHCore.gifById(messages[position].giphyId) { result, _ ->
                itemView.giphy.setMedia(result?.data, RenditionType.fixedWidthSmall)
                itemView.giphy.cornerRadius = 4.dpToPx().toFloat()
                itemView.giphy.isBackgroundVisible = false
            }

            itemView.apply {

                with(
                    Glide.with(messagesFragment.requireContext())
                ) {
                    // The same image-or-video choice as the story reaction rows.
                    if (messages[position].story.image.isNotBlank()) {
                        load(GeneralFunctions.getStoryImageUrl(messages[position].story.image))
                            .dontAnimate()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(sdvVideo)
                    } else {
                        load(GeneralFunctions.getStoryVideoUrl(messages[position].story.videoUrl))
                            .dontAnimate()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(sdvVideo)
                    }
                }


                tvTime.text = GeneralFunctions.reformatDate(
                    messages[position].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

                bindDateHeader(position, itemView.tvTimeHeader)

                if (messages[position].isLiked) itemView.ivLikeReceiverVideo.visibility =
                    View.VISIBLE else itemView.ivLikeReceiverVideo.visibility = View.GONE

                // Selection uses padding and a translucent background, not an overlay.
                if (messages[position].isSelected) {
                    itemView.clStoryGifView.setPadding(0, 24, 0, 28)
                    itemView.clStoryGifItemView.setPadding(36, 0, 36, 0)
                    itemView.clStoryGifView.setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorWhiteTransparent
                        )
                    )
                } else {
                    itemView.clStoryGifView.setPadding(0, 0, 0, 0)
                    itemView.clStoryGifItemView.setPadding(0, 0, 0, 0)
                    itemView.clStoryGifView.setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    )
                }


                itemView.viewClickItem.setOnLongClickListener {
                    if (selectedMessageIds.isNullOrEmpty()) {
                        messages[position].apply {
                            isSelected = true
                        }
                        (messagesFragment as MessageListener).onItemLongClicked(
                            messages[position]._id,
                            true
                        )
                        notifyDataSetChanged()
                        return@setOnLongClickListener true
                    }
                    false
                }

                // Toggles selection and reports to the fragment.
                itemView.viewClickItem.setOnClickListener {
                    if (messages[position].isSelected) messages[position].apply {
                        isSelected = false
                    }
                    else messages[position].apply {
                        isSelected = true
                    }
                    (messagesFragment as MessageListener).onMessageClicked(
                        selectedMessageIds.isNotEmpty()
                    )
                    notifyDataSetChanged()
                }


            }

        }
    }

    /**
     * The other side's GIF reaction to a story: the same GIF lookup and thumbnail choice as the
     * own variant, with the tap-to-like hint and like handling instead of the toggle-on-tap
     * behaviour.
     */
    inner class SenderStoryGifHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {

            // As in the other GIF rows, a null result passes null media to the view.
            GPHCore.gifById(messages[position].giphyId) { result, _ ->
                itemView.giphy.setMedia(result?.data, RenditionType.fixedWidthSmall)
                itemView.giphy.cornerRadius = 4.dpToPx().toFloat()
                itemView.giphy.isBackgroundVisible = false
            }


            itemView.apply {

                with(
                    Glide.with(messagesFragment.requireContext())
                ) {
                    if (messages[position].story.image.isNotBlank()) {
                        load(GeneralFunctions.getStoryImageUrl(messages[position].story.image))
                            .dontAnimate()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(sdvVideo)
                    } else {
                        load(GeneralFunctions.getStoryVideoUrl(messages[position].story.videoUrl))
                            .dontAnimate()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(sdvVideo)
                    }
                }

                tvTime.text = GeneralFunctions.reformatDate(
                    messages[position].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )
                bindDateHeader(position, itemView.tvTimeHeader)
                // Hint visibility follows the shared session flag.
                if (ChatFragment.isSessionActive) itemView.tvTapToLikeVideo.visibility = View.GONE else itemView.tvTapToLikeVideo.visibility =
                    View.VISIBLE
                if (messages[position].isLiked) itemView.ivLikeSenderVideo.visibility =
                    View.VISIBLE else itemView.ivLikeSenderVideo.visibility = View.GONE

                if (messages[position].isSelected) {
                    itemView.clStoryGifView.setPadding(0, 24, 0, 28)
                    itemView.clStoryGifItemView.setPadding(36, 0, 36, 0)
                    itemView.clStoryGifView.setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorWhiteTransparent
                        )
                    )
                } else {
                    itemView.clStoryGifView.setPadding(0, 0, 0, 0)
                    itemView.clStoryGifItemView.setPadding(0, 0, 0, 0)
                    itemView.clStoryGifView.setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    )
                }
                itemView.viewClickItem.setOnLongClickListener {
                    if (selectedMessageIds.isNullOrEmpty()) {
                        messages[position].apply {
                            isSelected = true
                        }
                        (messagesFragment as MessageListener).onItemLongClicked(
                            messages[position]._id,
                            true
                        )
                        notifyDataSetChanged()
                        return@setOnLongClickListener true
                    }
                    false
                }

                // Taps go to VideoLikeAction with this adapter, the index and this holder.
                itemView.viewClickItem.setOnClickListener(VideoLikeAction(this@MessageAdapter, position, this@SenderStoryGifHolder))


            }

        }
    }
}
