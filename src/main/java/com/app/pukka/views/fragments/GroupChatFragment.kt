/*
 * Runs a group chat screen, built like the one-to-one chat. onCreate reads the group from
 * "userData", registers the "userChat" receiver, subscribes to the chat and group view models, and
 * loads the first page of messages and the group details. initViews rebuilds the header, list and
 * input controls each time a view is made. Clicks send text, open the attachment, options and
 * detail screens, delete selected messages or jump to the bottom, while the receiver brings picked
 * media, locations, the expiry choice and edited group data, keyed by broadCastFrom. Older pages
 * come from raising page in onRefresh, and onLoadFinished keeps the header in step with the
 * adapter's selection.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.livedata.a
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cat.ereza.customactivityoncrash.activity.ButtonClickListener
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.SenderId
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GroupChatViewModel
import com.app.pukka.viewmodels.UserViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.ChangeObserver
import com.app.pukka.views.activities.StoryUpdateObserver
import com.app.pukka.views.activities.UiUpdateObserver
import com.app.pukka.views.dialgofragments.AttachmentDialogFragment
import com.app.pukka.views.dialgofragments.GroupLikesDialog
import com.app.pukka.views.dialgofragments.GroupOptionsDialogFragment
import com.app.pukka.views.interfaces.ChatCallback
import com.app.pukka.views.interfaces.GroupMessageListener
import com.beldetec.application.viewmodels.ChatViewModel
import com.facebook.drawee.view.SimpleDraweeView
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.themes.GPHTheme
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.nortemex.views.adapters.GroupMessageAdapter

/**
 * Group chat of the "userData" Chat (a group conversation): messages of the conversation id go
 * and come over the chat socket of [ChatViewModel].
 */
class GroupChatFragment : BaseFragment(), View.OnClickListener, ChatCallback, GroupMessageListener {

    /**
     * Companion state is shared by every instance. Nothing here clears sPendingMap, so its entries
     * stay for the life of the process, while sBusy is cleared in initViews.
     */
    companion object {
        /** Sender name colours by username + user id (GeneralFunctions.getUserColor). */
        val sPendingMap = HashMap<String, Int>()

        /** Set once this user has liked in the group; the "tap to like" hints are then hidden. */
        var sBusy = false

        /** The server's word on the same flag (GroupChatData.isLiked). */
        var isLiked: Boolean
            get() = sBusy
            set(value) {
                // isLiked has no storage of its own; it reads and writes sBusy.
                sBusy = value
            }
    }

    /**
     * The adapter is created with the fragment, so its messages outlive the view and reappear when
     * a new view is made.
     */
    @JvmField
    val messageAdapter = GroupMessageAdapter(this)

    fun getMessageAdapter() = messageAdapter

    /**
     * The view model is scoped to this fragment. It owns the socket, which onDestroy disconnects.
     */
    val mainViewModel: ChatViewModel by lazy { ViewModelProvider(this)[ChatViewModel::class.java] }

    /**
     * This is a separate view model for the group's details; onCreate observes its
     * groupDetailMessage.
     */
    private val groupViewModel: GroupChatViewModel by lazy {
        ViewModelProvider(this)[GroupChatViewModel::class.java]
    }

    /**
     * This is held as a Lazy field, so the view model is made only when value is first read.
     */
    @JvmField
    val viewModel = lazy { ViewModelProvider(this)[UserViewModel::class.java] }

    /** Members of the group, from chat/groupDetail. */
    val mediaItems = ArrayList<UsersList>()

    /** Page of messages last asked for; 0 is the newest page. */
    var page = 0

    /**
     * These are the Giphy picker settings: a dark theme, GIFs and stickers offered, and GIFs
     * chosen at first.
     */
    val gifTheme = GPHTheme.Dark
    val gifMediaTypes = arrayOf(GPHContentType.gif, GPHContentType.sticker)
    var selectedContentType: GPHContentType = GPHContentType.gif

    /**
     * This stays null until an ad loads, and becomes null again after a failed load.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * This is replaced in onCreate. The receiver then updates its name, image and members in
     * place.
     */
    private var group = Chat()

    /** The next photo or video is sent as expiring media (AttachmentDialogFragment's choice). */
    private var isMediaExpiry = false

    override fun getLayoutId() = R.layout.fragment_group_chat

    override fun getViewModel(): BaseViewModel = mainViewModel

    /**
     * The group, the picked-media receiver and the socket live as long as the fragment: a screen
     * put in its place (edit group, location picker, the media to share) hands its result back
     * while its view is gone, and the messages (unsent ones too) are shown again when it comes back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the argument is missing, an empty Chat is used, so its conversationId is used for
        // every load.
        group = arguments?.getParcelable("userData") ?: Chat()
        // The receiver is registered here and unregistered in onDestroy, so an edit made on the
        // group detail screen is received while this view is gone.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(chatReceiver, IntentFilter("userChat"))
        // These observers use the fragment as lifecycle owner, so they keep running between views.
        mainViewModel.groupChatData.observe(this, ChangeObserver(5, this))
        mainViewModel.newMessageLiveData.observe(this, com.app.pukka.views.dialgofragments.ChangeObserver(5, this))
        mainViewModel.receivedMessage.observe(this, a(6, this))
        mainViewModel.deletedMessageIds.observe(this, StoryUpdateObserver(4, this))
        groupViewModel.groupDetailMessage.observe(this, UiUpdateObserver(7, this))
        // Messages and details are both fetched by conversationId. The first page is 0 with true,
        // and onRefresh fetches the following pages with false.
        mainViewModel.loadMessages(group.conversationId, page, true)
        groupViewModel.loadGroupDetail(group.conversationId)
    }

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy, while the context is still
        // attached.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(chatReceiver)
        mainViewModel.disconnectSocket()
        super.onDestroy()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        sBusy = false
        // The header is drawn from the group as it is now, including any edit that arrived while
        // no view existed.
        showGroup()

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = messageAdapter
        // The list opens at the last item, the newest message.
        recyclerView.scrollToPosition(messageAdapter.itemCount - 1)
        recyclerView.addOnScrollListener(BottomArrowScrollListener(this))

        requireView().findViewById<EditText>(R.id.etMessage).addTextChangedListener(MessageInputWatcher2(this))
        // All of these views share onClick, which tells them apart by view id.
        listOf(R.id.ivBack, R.id.ivSendMessage, R.id.ivAddFile, R.id.ivMore, R.id.ivDelete,
            R.id.ivBottomDown, R.id.clUserView).forEach {
            requireView().findViewById<View>(it).setOnClickListener(this)
        }
        requireView().findViewById<View>(R.id.ivGiphBtn).setOnClickListener(ButtonClickListener(3, this))
    }

    private fun showGroup() {
        requireView().findViewById<TextView>(R.id.tvUserName).text = group.groupName
        requireView().findViewById<SimpleDraweeView>(R.id.sdvUserImage)
            .setImageURI(GeneralFunctions.getUserPhotoUrl(group.groupImage))
        requireView().findViewById<TextView>(R.id.tvParticipants).text =
            "${getString(R.string.st_participants)} : ${group.members?.size ?: 0}"
    }

    /** A new rewarded ad is loaded each time the last one is closed (AdCloseListener). */
    fun loadRewardedAd() {
        // The ad unit id comes from resources. On success the ad is kept and its full-screen
        // callback is set to AdCloseListener for this fragment.
        RewardedAd.load(requireContext(), getString(R.string.chat_rewarded_ad_unit),
            AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                    ad.fullScreenContentCallback = AdCloseListener(this@GroupChatFragment)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    rewardedAd = null
                }
            })
    }

    override fun onClick(view: View?) {
        // A null view is ignored.
        val v = view ?: return
        when (v.id) {
            R.id.ivBack -> requireActivity().onBackPressed()
            R.id.ivSendMessage -> {
                val etMessage = requireView().findViewById<EditText>(R.id.etMessage)
                // The text is trimmed first, so whitespace-only input sends nothing and the field
                // is left as it is.
                val text = etMessage.text.toString().trim()
                if (text.isNotEmpty()) {
                    mainViewModel.sendTextMessage(text)
                    etMessage.setText("")
                }
            }
            R.id.ivAddFile -> AttachmentDialogFragment().apply {
                // "from" is 0 for the group chat; ChatFragment passes 1.
                arguments = Bundle().apply { putInt("from", 0) }
            }.show(childFragmentManager, "attachment")
            R.id.ivMore -> GroupOptionsDialogFragment().apply {
                arguments = Bundle().apply { putParcelable("groupData", group) }
            }.show(childFragmentManager, "groupOptions")
            // requireContext is cast to BaseAppCompactActivity, so a different host makes this
            // throw. The group detail screen is placed in flMainContainerMain with slide-in and
            // slide-out animations.
            R.id.clUserView -> ActivityHelpers.showFragment(
                requireContext() as BaseAppCompactActivity,
                containerId = R.id.flMainContainerMain,
                fragment = com.app.pukka.views.dialgofragments.GroupDetailDialogFragment().apply {
                    arguments = Bundle().apply { putParcelable("groupData", group) }
                },
                enterAnimation = R.animator.slide_right_in,
                exitAnimation = R.animator.slide_right_out
            )
            R.id.ivDelete -> {
                // A delete is requested only when ids are selected. onLoadFinished then redraws
                // the header from the current selection.
                val ids = messageAdapter.getSelectedIds()
                if (ids.isNotEmpty()) mainViewModel.deleteMessages(ArrayList(ids))
                onLoadFinished()
            }
            R.id.ivBottomDown -> {
                // Jumping to the newest message hides the arrow itself.
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .scrollToPosition(messageAdapter.itemCount - 1)
                v.visibility = View.GONE
            }
        }
    }

    /**
     * Media and locations picked on other screens, and the group after an edit, arrive here;
     * broadCastFrom tells which.
     */
    private val chatReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            // A broadcast without broadCastFrom reads as -1 and is ignored.
            when (intent.getIntExtra("broadCastFrom", -1)) {
                0 -> {
                    val text = intent.getStringExtra("text") ?: ""
                    val single = intent.getStringExtra("media")
                    // A single "media" string takes priority over a list under the same key. Each
                    // path is sent separately with the same text and expiry flag.
                    val media = if (single != null) arrayListOf(single)
                    else intent.getStringArrayListExtra("media") ?: arrayListOf()
                    media.forEach { sendChatMedia(mainViewModel, it, text, isMediaExpiry) }
                    // The expiry flag applies to one batch and is then cleared, so case 2 must set
                    // it again for the next pick.
                    isMediaExpiry = false
                }
                // Missing coordinates default to 0.0.
                1 -> mainViewModel.sendLocationMessage(
                    intent.getDoubleExtra("latitude", 0.0),
                    intent.getDoubleExtra("longitude", 0.0)
                )
                2 -> isMediaExpiry = intent.getBooleanExtra("mediaExpiry", false)
                3 -> intent.getParcelableExtra<Chat>("userData")?.let {
                    // Only an edit of this same conversation is copied. The header is redrawn only
                    // while a view exists; otherwise initViews draws the updated group later.
                    if (it.conversationId == group.conversationId) {
                        group.groupName = it.groupName
                        group.groupImage = it.groupImage
                        group.members = it.members
                        if (view != null) showGroup()
                    }
                }
            }
        }
    }

    /** The header shows the delete action while messages are selected. */
    override fun onLoadFinished() {
        // The count is read before the view check, and without a view nothing changes. For
        // example, 2 selected shows delete and "2" and hides the options button; 0 reverses all
        // three.
        val count = messageAdapter.getSelectedIds().size
        val view = view ?: return
        view.findViewById<View>(R.id.ivDelete).visibility = if (count > 0) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tvSelected).apply {
            visibility = if (count > 0) View.VISIBLE else View.GONE
            text = count.toString()
        }
        view.findViewById<View>(R.id.ivMore).visibility = if (count > 0) View.GONE else View.VISIBLE
    }

    override fun onRefresh() {
        // page is raised before the request, so the first pull asks for page 1, and it never goes
        // back down here.
        page++
        mainViewModel.loadMessages(group.conversationId, page, false)
    }

    override fun onMessageReceived(message: Message) {
        // This passes only the message id to likeMessage.
        mainViewModel.likeMessage(message._id)
    }

    override fun onNotice(userId: String) {
        // Opens the profile of the tapped user with newInstance(0, userId, "") in the main
        // container, using slide animations.
        ActivityHelpers.showFragment(
            requireContext() as BaseAppCompactActivity,
            containerId = R.id.flMainContainerMain,
            fragment = UserProfileFragment.newInstance(0, userId, ""),
            enterAnimation = R.animator.slide_right_in,
            exitAnimation = R.animator.slide_right_out
        )
    }

    override fun onSendersLoaded(senders: ArrayList<SenderId>) {
        // The senders list is handed to GroupLikesDialog under "groupLikeList".
        GroupLikesDialog().apply {
            arguments = Bundle().apply { putParcelableArrayList("groupLikeList", senders) }
        }.show(childFragmentManager, "likes")
    }

    /**
     * Opens a message: media in ChatMediaFragment (an expiring one of another member is deleted
     * on the server once opened), a location in the maps app.
     */
    override fun onMessageSent(message: Message) {
        when (message.messageType) {
            "LOCATION" -> message.coordinates?.takeIf { it.size > 1 }?.let {
                // At least two coordinates are needed. The first two are written in their stored
                // order, both as the point and as the query.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${it[0]},${it[1]}?q=${it[0]},${it[1]}")))
            }
            "IMAGE", "VIDEO", "IMAGE_EXPIRY", "VIDEO_EXPIRY", "STORY_TEXT", "STORY_GIF" -> {
                ChatMediaFragment().apply {
                    arguments = Bundle().apply { putParcelable("media", message) }
                }.show(childFragmentManager, "media")
                // reportMessage runs only for another member's IMAGE_EXPIRY or VIDEO_EXPIRY
                // messages; the user's own ones open without it.
                if (!message.sentByMe && message.messageType.endsWith("_EXPIRY")) {
                    mainViewModel.reportMessage(message._id)
                }
            }
        }
    }
}
