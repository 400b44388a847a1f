/*
 * Runs a one-to-one chat screen. onCreate does the work that must outlast the view: it reads the
 * other member from the "userData" argument, registers a local receiver on the "userChat" action,
 * subscribes to the ChatViewModel's live data and asks for the first page of messages. initViews
 * rebuilds the header, the message list and the input controls each time a view is made. Typed
 * text and deletions go from onClick straight to the view model, while picked media, locations,
 * the expiry choice, gifts, blocks and privacy changes come in through the receiver, keyed by
 * broadCastFrom. sendChatMedia at the end of the file is the upload-then-send path, and
 * GroupChatFragment uses it too.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.runtime.livedata.a
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.Gift
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.PushNotificationData
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.ClickActionListener
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.S3CallbackUploader
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserViewModel
import com.app.pukka.views.activities.ChangeObserver
import com.app.pukka.views.activities.OpenTalkActivity
import com.app.pukka.views.activities.StoryUpdateObserver
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.activities.UiUpdateObserver
import com.app.pukka.views.dialgofragments.AttachmentDialogFragment
import com.app.pukka.views.dialgofragments.GiftDialogFragment
import com.app.pukka.views.interfaces.MessageActionCallback
import com.app.pukka.views.interfaces.MessageListener
import com.beldetec.application.viewmodels.ChatViewModel
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.themes.GPHTheme
import com.nortemex.views.adapters.MessageAdapter
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import java.io.File

/**
 * One-to-one chat with the user in the "userData" Chat: the conversation is found by its two
 * members, then messages go and come over the chat socket of [ChatViewModel].
 */
class ChatFragment : BaseFragment(), View.OnClickListener, MessageListener, MessageActionCallback {

    /**
     * Companion state is shared by every instance of the screen. initViews overwrites chatImage
     * and clears isSessionActive, so a chat screen whose view is made later replaces the values
     * set by an earlier one.
     */
    companion object {
        /** Photo name of the other user; the other side's location rows show it. */
        var chatImage: String = ""

        /** Set once this user has liked in the chat; the "tap to like" hints are then hidden. */
        var isSessionActive = false

        /** The server's word on the same flag (GroupChatData.isLiked). */
        var isLiked: Boolean
            get() = isSessionActive
            set(value) {
                // isLiked has no storage of its own: reading or writing it reads or writes
                // isSessionActive, so the two names can never disagree.
                isSessionActive = value
            }
    }

    @JvmField
    val messageAdapter = MessageAdapter(this)

    fun getMessageAdapter() = messageAdapter

    /**
     * The view model is scoped to this fragment, so the chat socket and the loaded messages last
     * until onDestroy, which disconnects the socket.
     */
    val chatViewModel: ChatViewModel by lazy { ViewModelProvider(this)[ChatViewModel::class.java] }

    /**
     * This is held as a Lazy rather than delegated, so callers reach the view model through value,
     * and none is made before that first access.
     */
    val userViewModel = lazy { ViewModelProvider(this)[UserViewModel::class.java] }

    /** Page of messages last asked for; 0 is the newest page. */
    var page = 0

    /** Pixels scrolled up since the list was last at the bottom (SettingsScrollListener). */
    var retryCount = 0

    /** Scrolling up this far shows the jump-to-bottom arrow. */
    val messageLimit = 600

    /**
     * These are the Giphy picker settings: a dark theme, the two content types offered, and the
     * type last chosen, which starts at GIFs.
     */
    val giphySettings = GPHTheme.Dark
    val giphyType = arrayOf(GPHContentType.gif, GPHContentType.sticker)
    var mySelectedTheme: GPHContentType = GPHContentType.gif

    /**
     * This is replaced in onCreate from the arguments. The broadcast receiver later changes its
     * screenshot-protection flag in place.
     */
    private var otherProfile = Chat()

    /** The next photo or video is sent as expiring media (AttachmentDialogFragment's choice). */
    private var isMediaExpiry = false

    fun getOtherProfile() = otherProfile

    override fun getLayoutId() = R.layout.fragment_chat

    override fun getViewModel(): BaseViewModel = chatViewModel

    /**
     * The picked-media receiver and the socket live as long as the fragment: a screen put in its
     * place (the location picker, the media to share) hands its result back while its view is
     * gone, and the messages (unsent ones too) are shown again when the view comes back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When there are no arguments or no "userData" entry, an empty Chat is used instead of
        // failing.
        otherProfile = arguments?.getParcelable("userData") ?: Chat()
        // The receiver is registered here and unregistered in onDestroy, so broadcasts sent while
        // another screen covers this one are still handled.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(chatReceiver, IntentFilter("userChat"))
        // These observers use the fragment as lifecycle owner, not viewLifecycleOwner, matching
        // the onCreate-to-onDestroy life of the socket.
        chatViewModel.groupChatData.observe(this, ChangeObserver(7, this))
        chatViewModel.newMessageLiveData.observe(this, com.app.pukka.views.dialgofragments.ChangeObserver(8, this))
        chatViewModel.typingStatus.observe(this, a(9, this))
        chatViewModel.deletedMessageIds.observe(this, UiUpdateObserver(9, this))
        chatViewModel.receivedMessage.observe(this, StoryUpdateObserver(6, this))
        // The first load asks for page 0 with true. onRefresh asks for the following pages with
        // false.
        chatViewModel.loadGroupChat(otherProfile.receiverId, page, true)
    }

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy, while requireContext still returns
        // the attached context.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(chatReceiver)
        chatViewModel.disconnectSocket()
        super.onDestroy()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // This resets the shared companion state for this conversation: the other member's photo,
        // and the liked flag, which later server data may set again.
        chatImage = otherProfile.image
        isSessionActive = false

        requireView().findViewById<TextView>(R.id.tvUserName).text = otherProfile.receiverName
        requireView().findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.sdvUserImage)
            .setImageURI(GeneralFunctions.getUserPhotoUrl(otherProfile.image))
        // The online dot reflects the value in the argument at the time the view is made. It is
        // not refreshed here.
        requireView().findViewById<ImageView>(R.id.ivOnline).visibility =
            if (otherProfile.online) View.VISIBLE else View.GONE

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = messageAdapter
        // The list opens at the last item, the newest message. Because the adapter outlives the
        // view, earlier messages appear at once.
        recyclerView.scrollToPosition(messageAdapter.itemCount - 1)
        // The scroll listener keeps retryCount, and the ivBottomDown click puts it back to 0.
        recyclerView.addOnScrollListener(SettingsScrollListener(this))

        requireView().findViewById<EditText>(R.id.etMessage).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Exactly one of send and GIF is visible. Empty or whitespace-only input shows the
                // GIF button; any other text shows the send button.
                val blank = s.toString().isBlank()
                requireView().findViewById<TextView>(R.id.ivSendMessage).visibility =
                    if (blank) View.GONE else View.VISIBLE
                requireView().findViewById<View>(R.id.ivGiphBtn).visibility =
                    if (blank) View.VISIBLE else View.GONE
            }
        })

        // All of these buttons share onClick, which tells them apart by view id.
        listOf(R.id.ivBack, R.id.ivSendMessage, R.id.ivAddFile, R.id.ivGift, R.id.ivCall, R.id.ivVideo,
            R.id.ivDelete, R.id.ivBottomDown).forEach {
            requireView().findViewById<View>(it).setOnClickListener(this)
        }
        requireView().findViewById<View>(R.id.ivGiphBtn).setOnClickListener(ClickActionListener(3, this))

        // The keyboard being open is sent to the other side as typing
        KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner, CallbackHandler(this))
    }

    override fun onClick(view: View?) {
        // A null view is ignored.
        val v = view ?: return
        when (v.id) {
            R.id.ivBack -> requireActivity().onBackPressed()
            R.id.ivSendMessage -> {
                val etMessage = requireView().findViewById<EditText>(R.id.etMessage)
                // The text is trimmed first, so whitespace-only input sends nothing and leaves the
                // field as it is.
                val text = etMessage.text.toString().trim()
                if (text.isNotEmpty()) {
                    chatViewModel.sendTextMessage(text)
                    etMessage.setText("")
                }
            }
            // "from" is 1 for this one-to-one chat, while GroupChatFragment passes 0.
            R.id.ivAddFile -> AttachmentDialogFragment().apply {
                arguments = Bundle().apply { putInt("from", 1) }
            }.show(childFragmentManager, "attachment")
            // The gift dialog gets "from" 0, this member's receiverId and a blank streamId. A
            // broadcast with broadCastFrom 3 is what sends a gift message here.
            R.id.ivGift -> GiftDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("from", 0)
                    putString("userId", otherProfile.receiverId)
                    putString("streamId", "")
                }
            }.show(childFragmentManager, "gifts")
            // A free member whose calls are used up goes to the plans, as for likes.
            R.id.ivCall, R.id.ivVideo -> if (preferences.getUserData()?.user?.isPremium == false && ApplicationGlobal.callCount <= 0)
                // isPremium == false holds only when stored user data exists and says not premium,
                // so with no user data the call screen opens. eventType is 0 for video and 1 for a
                // voice call.
                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
            else startActivity(
                Intent(requireContext(), OpenTalkActivity::class.java)
                    .putExtra("userData", otherProfile)
                    .putExtra("eventType", if (v.id == R.id.ivVideo) 0 else 1)
                    .putExtra("startFrom", 2)
            )
            R.id.ivDelete -> {
                // A delete is requested only when something is selected. updateSelection then
                // redraws the header from the adapter's current selection.
                val ids = messageAdapter.getSelectedMessageIds()
                if (ids.isNotEmpty()) chatViewModel.deleteMessages(ArrayList(ids))
                updateSelection()
            }
            R.id.ivBottomDown -> {
                // The list is back at the bottom, so the scrolled-up count starts again from 0 and
                // the arrow hides itself.
                retryCount = 0
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .scrollToPosition(messageAdapter.itemCount - 1)
                v.visibility = View.GONE
            }
        }
    }

    /**
     * Media, locations and gifts picked on other screens arrive here; broadCastFrom tells which.
     */
    private val chatReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            // A broadcast without broadCastFrom reads as -1, which matches no branch, so it is
            // ignored.
            when (intent.getIntExtra("broadCastFrom", -1)) {
                0 -> {
                    val text = intent.getStringExtra("text") ?: ""
                    val single = intent.getStringExtra("media")
                    // A single string under "media" takes priority; otherwise a string list under
                    // the same key is used, or nothing. For example, a list of two paths sends two
                    // media messages, both with the same text and the same expiry flag.
                    val media = if (single != null) arrayListOf(single)
                    else intent.getStringArrayListExtra("media") ?: arrayListOf()
                    media.forEach { sendChatMedia(chatViewModel, it, text, isMediaExpiry) }
                    // The expiry choice covers only one batch. It is cleared after sending, so the
                    // next pick is normal unless case 2 sets it again.
                    isMediaExpiry = false
                }
                // Missing extras default to 0.0, so a broadcast without coordinates sends 0.0,
                // 0.0.
                1 -> chatViewModel.sendLocationMessage(
                    intent.getDoubleExtra("latitude", 0.0),
                    intent.getDoubleExtra("longitude", 0.0)
                )
                2 -> isMediaExpiry = intent.getBooleanExtra("mediaExpiry", false)
                3 -> intent.getParcelableExtra<Gift>("GIFT")?.let { chatViewModel.sendGiftMessage(it) }
                // Blocking this conversation's other member closes the whole activity, not just
                // this fragment.
                4 -> if (intent.getStringExtra("blockUserId") == otherProfile.receiverId) {
                    requireActivity().finish()
                }
                5 -> intent.getParcelableExtra<PushNotificationData>("chatPrivacy")?.let {
                    // Only privacy changes for this conversation's member are applied. FLAG_SECURE
                    // keeps the window out of screenshots and recordings. A null
                    // isScreenshotProtection counts as false and clears the flag.
                    if (it._id == otherProfile.receiverId) {
                        otherProfile.isScreenshotProtection = it.isScreenshotProtection == true
                        if (otherProfile.isScreenshotProtection)
                            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        else
                            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    }
                }
            }
        }
    }

    /** Header shows the delete action while messages are selected. */
    private fun updateSelection() {
        // The count is read before the view check, and with no view nothing changes. For example,
        // 3 selected shows delete and "3" and hides call and video; 0 reverses all four.
        val count = messageAdapter.getSelectedMessageIds().size
        val view = view ?: return
        view.findViewById<View>(R.id.ivDelete).visibility = if (count > 0) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tvSelected).apply {
            visibility = if (count > 0) View.VISIBLE else View.GONE
            text = count.toString()
        }
        view.findViewById<View>(R.id.ivCall).visibility = if (count > 0) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.ivVideo).visibility = if (count > 0) View.GONE else View.VISIBLE
    }

    /**
     * The long-click, click and load-finished callbacks only redraw the header from the selection.
     */
    override fun onItemLongClicked(messageId: String, isSelected: Boolean) = updateSelection()

    override fun onMessageClicked(isSelectionActive: Boolean) = updateSelection()

    override fun onLoadFinished() = updateSelection()

    override fun onRefresh() {
        // page is raised before the request, so the first pull asks for page 1. Nothing here ever
        // lowers it.
        page++
        chatViewModel.loadGroupChat(otherProfile.receiverId, page, false)
    }

    override fun onMessageReceived(message: Message) {
        // This passes only the message id to likeMessage.
        chatViewModel.likeMessage(message._id)
    }

    /**
     * Opens a message: media in ChatMediaFragment (an expiring one of the other side is deleted
     * on the server once opened), a location in the maps app.
     */
    override fun onMessageSent(message: Message) {
        when (message.messageType) {
            "LOCATION" -> message.coordinates?.takeIf { it.size > 1 }?.let {
                // At least two coordinates are needed. The first two are written in their stored
                // order, both as the point and as the query; for example [a, b] gives
                // "geo:a,b?q=a,b".
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${it[0]},${it[1]}?q=${it[0]},${it[1]}")))
            }
            "IMAGE", "VIDEO", "IMAGE_EXPIRY", "VIDEO_EXPIRY", "STORY_TEXT", "STORY_GIF" -> {
                ChatMediaFragment().apply {
                    arguments = Bundle().apply { putParcelable("media", message) }
                }.show(childFragmentManager, "media")
                // reportMessage runs only for the other side's IMAGE_EXPIRY or VIDEO_EXPIRY
                // messages. The user's own expiring media opens without it.
                if (!message.sentByMe && message.messageType.endsWith("_EXPIRY")) {
                    chatViewModel.reportMessage(message._id)
                }
            }
        }
    }
}

/**
 * Shows the media at once as sending, uploads it, then sends it over the socket; the echoed message
 * replaces the sending one. One-to-one and group chats both send media this way.
 */
internal fun BaseFragment.sendChatMedia(chatViewModel: ChatViewModel, path: String, text: String, showOnce: Boolean) {
    // The server is given the file name, not the full path. Only the local image preview uses the
    // full path.
    val file = File(path)
    // Only a path ending exactly in ".mp4" counts as video; every other path is sent as an image.
    if (path.endsWith(".mp4")) {
        chatViewModel.addVideoMessage(file.name, text, showOnce)
        // Videos upload under "chat_videos" and images under "chat_images". If the upload fails,
        // nothing goes over the socket and a retry message is shown.
        S3CallbackUploader(requireContext()).upload(file, "chat_videos") { uploaded ->
            if (uploaded) chatViewModel.sendVideoMessage(file.name, text, showOnce)
            else showMessage(R.string.st_media_not_uploaded_please_try_again)
        }
    } else {
        chatViewModel.addImageMessage(path, text, showOnce)
        S3CallbackUploader(requireContext()).upload(file, "chat_images") { uploaded ->
            if (uploaded) chatViewModel.sendImageMessage(file.name, text, showOnce)
            else showMessage(R.string.st_media_not_uploaded_please_try_again)
        }
    }
}
