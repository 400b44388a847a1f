/*
 * Runs one live video room over an OpenTok Session. init reads the intent, sets up the comment
 * list and a two-column tile grid, and then takes one of two paths: the host asks for camera and
 * microphone permissions and connects with the token from the intent, while a watcher calls
 * joinStream and connects once onParticipantsDataChanged receives a token. sessionListener then
 * publishes the host camera or posts a join comment, and adds or removes a tile in
 * streamSubscribers for each stream received or dropped, with subscribers keeping each Subscriber
 * by stream id. A finishing onPause reports the stream's end to the server and calls
 * releaseSession, which endStream and onDestroy also call.
 */
package com.app.pukka.views.activities

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.ParticipantsData
import com.app.pukka.repository.models.Participants
import com.app.pukka.repository.models.PublisherId
import com.app.pukka.repository.models.SendStreamCommentRequestModel
import com.app.pukka.repository.models.User
import com.app.pukka.repository.models.UserDetail
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.LiveStreamViewModel
import com.app.pukka.views.adapters.ParticipantsAdapter
import com.app.pukka.views.adapters.StreamCommentsAdapter
import com.app.pukka.views.dialgofragments.EndStreamWarningDialogFragment
import com.app.pukka.views.dialgofragments.GiftDialogFragment
import com.app.pukka.views.dialgofragments.InviteRequestDialogFragment
import com.app.pukka.views.dialgofragments.SessionContributorDialog
import com.app.pukka.views.dialgofragments.StreamInviteDialogFragment
import com.app.pukka.views.dialgofragments.StreamRequestsDialog
import com.app.pukka.views.dialgofragments.TopUpDialogFragment
import com.app.pukka.views.interfaces.LiveStreamListener
import com.facebook.drawee.view.SimpleDraweeView
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * A live stream over an OpenTok Session. startFrom 1 is the user's own stream (started by
 * GoLiveWarningDialog with its session and token); startFrom 2 watches someone else's stream and
 * gets its token from stream/joinStream. Comments go out as "sendComment" signals; the server
 * sends the other signals (joins, gifts, requests, stop), handled in androidx.camera.camera2.internal.y.
 */
class LiveStreamActivity : BaseAppCompactActivity(), View.OnClickListener, LiveStreamListener,
    EasyPermissions.PermissionCallbacks {

    val liveStreamViewModel: LiveStreamViewModel by lazy {
        ViewModelProvider(this)[LiveStreamViewModel::class.java]
    }
    val commentsAdapter by lazy { StreamCommentsAdapter(this) }
    private val participantsAdapter by lazy { ParticipantsAdapter(this) }
    /**
     * Stores each findViewById result by id. getOrPut treats a stored null as absent, so an id
     * missing from the layout is looked up again on every call.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * Bound to the main looper; onDestroy removes any callbacks still queued on it.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * The tiles of the grid: the own camera while publishing, then every stream received. Its
     * size drives LiveStreamSpanSizeLookup.
     */
    val streamSubscribers = ArrayList<Participants>()
    /**
     * Keyed by OpenTok stream id. onStreamDropped uses it to ignore streams it never subscribed
     * to, and releaseSession unsubscribes every entry.
     */
    private val subscribers = HashMap<String, Subscriber>()

    var session: Session? = null
    var publisher: Publisher? = null
    /**
     * Holds the intent's "sessionId". It is used both as the OpenTok session id and as the stream
     * id in every view model call.
     */
    var streamId = ""
    /**
     * Empty until the intent or onParticipantsDataChanged supplies it; connectSession refuses to
     * run while it is blank.
     */
    private var token = ""
    /**
     * Only 1 counts as the host. A missing extra reads as 0 and behaves like a watcher.
     */
    private var startFrom = 0
    private var publisherData = PublisherId()
    var viewerCount = "0"

    /** A gift fades in and out over this many milliseconds. */
    val giftAnimationDuration = 3000L

    /** Only a watcher of someone else's stream may drop gifts into it. */
    var isAvailableToDrop = false
    /**
     * Stays null until startLiveTimer creates a timer, and startLiveTimer uses that null as its
     * guard against starting a second one.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Stays 0 until onConnected runs, so a screen closed before connecting reports a duration of
     * 0.
     */
    private var startTimeMillis = 0L

    /**
     * Throws if no user data is stored, because of the !! on getUserData.
     */
    val currentUser: User
        get() = preferences.getUserData()!!.user

    private val isHost: Boolean
        get() = startFrom == 1

    override fun getLayoutId(): Int = R.layout.activity_live_stream

    override fun isTransparentStatusBar(): Boolean = true

    override fun handleNavigateUp() {
    }

    fun findCachedViewById(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    override fun init() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Read before anything else, because isHost, and every branch below, depends on it.
        startFrom = intent.getIntExtra("startFrom", 0)
        streamId = intent.getStringExtra("sessionId") ?: ""
        token = intent.getStringExtra("token") ?: ""
        isAvailableToDrop = !isHost

        (findCachedViewById(ViewIds.rvComments) as RecyclerView).layoutManager =
            LinearLayoutManager(this).apply { stackFromEnd = true }
        (findCachedViewById(ViewIds.rvComments) as RecyclerView).adapter = commentsAdapter
        // Each row has two spans, and the lookup decides how many of them each tile takes.
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = LiveStreamSpanSizeLookup(this)
        (findCachedViewById(ViewIds.rvBroadCasters) as RecyclerView).layoutManager = gridLayoutManager
        (findCachedViewById(ViewIds.rvBroadCasters) as RecyclerView).adapter = participantsAdapter
        KeyboardVisibilityEvent.setEventListener(this, androidx.camera.camera2.internal.b1(this))

        // The observers are bound to this activity's lifecycle, so updates reach them only while
        // it is at least started.
        liveStreamViewModel.participants.observe(this, LiveDataDispatchObserver(0, this))
        liveStreamViewModel.ended.observe(this, LiveDataUpdateObserver(0, this))
        liveStreamViewModel.joinedUsers.observe(this, LiveDataUpdateObserver(0, this))

        // Each id goes through the view cache. The ?. skips any view missing from the layout, and
        // every click lands in onClick.
        for (id in intArrayOf(
            ViewIds.ivStop, ViewIds.ivSubscriberStop, ViewIds.ivSharePublisher, ViewIds.ivShare,
            ViewIds.viewSend, ViewIds.ivGiftIcon, ViewIds.tvGoLive, ViewIds.ivCycleCamera, ViewIds.ivMute,
            ViewIds.sdvUserInvite, ViewIds.tvSendInvite, ViewIds.tvContributors, ViewIds.tvViewers, ViewIds.tvGifts
        )) findCachedViewById(id)?.setOnClickListener(this)

        if (isHost) {
            findCachedViewById(ViewIds.clPublisherView)?.visibility = View.VISIBLE
            findCachedViewById(ViewIds.clSubscriberView)?.visibility = View.GONE
            (findCachedViewById(ViewIds.tvGoLive) as TextView).visibility = View.GONE
            (findCachedViewById(ViewIds.ivGiftIcon) as ImageView).visibility = View.GONE
            // The first row leads to the join requests of the stream.
            commentsAdapter.addComment(SendStreamCommentRequestModel(type = "invite"))
            // The session is still null here, so a grant leads straight into connectSession with
            // the intent's token.
            requestPermissions()
        } else {
            findCachedViewById(ViewIds.clPublisherView)?.visibility = View.GONE
            findCachedViewById(ViewIds.clSubscriberView)?.visibility = View.VISIBLE
            (findCachedViewById(ViewIds.ivCycleCamera) as ImageView).visibility = View.GONE
            (findCachedViewById(ViewIds.ivMute) as ImageView).visibility = View.GONE
            // A missing extra falls back to an empty PublisherId, which leaves the name and photo
            // unset.
            publisherData = intent.getParcelableExtra("publisherData") ?: PublisherId()
            (findCachedViewById(ViewIds.tvPublisherName) as TextView).text = publisherData.displayName
            if (!publisherData.images.isNullOrEmpty())
                (findCachedViewById(ViewIds.sdvPublisherImage) as SimpleDraweeView)
                    .setImageURI(GeneralFunctions.getUserPhotoUrl(publisherData.images!![0]))
            viewerCount = intent.getStringExtra("subscriberCount") ?: "0"
            (findCachedViewById(ViewIds.tvSubscriberViewers) as TextView).text = viewerCount
            (findCachedViewById(ViewIds.tvSubscriberGifts) as TextView).text =
                intent.getStringExtra("giftCount") ?: "0"
            (findCachedViewById(ViewIds.tvGoLive) as TextView).text = getString(R.string.st_join)
            (findCachedViewById(ViewIds.tvConnecting) as TextView).visibility = View.VISIBLE
            // The watcher has no token yet, so connecting waits for this call's answer.
            // tvConnecting stays visible until onConnected hides it.
            liveStreamViewModel.joinStream(streamId)
            // Opened from an invite's notification: the invite is offered as the socket's is.
            if (intent.getBooleanExtra("isStreamInviteToJoin", false))
                InviteRequestDialogFragment.newInstance(streamId, currentUser.displayName).show(supportFragmentManager, "")
        }
    }

    /**
     * Free users watch and stream only for the time their plan has left; at zero the stream
     * closes and the subscription screen opens.
     */
    private fun startLiveTimer() {
        // Returns without starting a timer if one already exists or if the user is premium. For
        // example, liveDurationLeft = 90 gives a 90,000 ms countdown.
        if (countDownTimer != null || currentUser.isPremium) return
        countDownTimer =
            LiveStreamCountDownTimer(this, ApplicationGlobal.liveDurationLeft * 1000L).start()
    }

    /**
     * EasyPermissions calls this method again once every permission asked for under this request
     * code has been granted.
     */
    @AfterPermissionGranted(RC_VIDEO_APP_PERM)
    private fun requestPermissions() {
        val perms = arrayOf(
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // If a session already exists, as for a watcher the host has let in, a grant goes
            // straight to publishing the camera.
            if (session == null) connectSession() else publishOwnCamera()
        } else {
            EasyPermissions.requestPermissions(
                this, getString(R.string.rationale_video_app), RC_VIDEO_APP_PERM, *perms
            )
        }
    }

    private fun connectSession() {
        // Returns without doing anything on a second call or while the token is blank.
        if (session != null || token.isBlank()) return
        session = Session.Builder(this, "YOUR_OPENTOK_API_KEY", streamId)
            .sessionOptions(TextureSessionOptions())
            .build()
        // Both listeners are attached before connect, so no early callback is lost.
        session?.setSessionListener(sessionListener)
        session?.setSignalListener(androidx.camera.camera2.internal.y(this))
        // The host's publisher must exist before connect, because onConnected publishes it
        // immediately.
        if (isHost) initPublisher()
        session?.connect(token)
    }

    /**
     * Joins the display name and first image with "/:"; a user without images gives a value ending
     * in "/:".
     */
    private val ownName: String
        get() = "${currentUser.displayName}/:${if (currentUser.images.isNullOrEmpty()) "" else currentUser.images!![0]}"

    /**
     * Builds the own camera publisher and shows it as the first tile. It is published when the
     * session connects (own stream) or when the host lets this watcher join.
     */
    fun initPublisher() {
        // Returns the existing publisher, so repeated calls never add a second own tile.
        if (publisher != null) return
        publisher = Publisher.Builder(this).name(ownName).build()
        publisher?.setPublisherListener(publisherListener)
        publisher?.setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FILL")
        // Shows the camera locally before anything is published.
        publisher?.startPreview()
        // Goes in at index 0 with an empty id, which is why unpublishOwnCamera finds it by view
        // identity instead. The size used here is computed before the add, and refreshTiles
        // corrects it.
        streamSubscribers.add(0, Participants(publisher!!.view, ownName, "", true, tileSize()))
        refreshTiles()
    }

    /**
     * Depends on the current tile count. For example, on a 1080x2340 screen with two tiles, each
     * tile is 1080x1170.
     */
    private fun tileSize(): Size {
        val w = resources.displayMetrics.widthPixels
        val h = resources.displayMetrics.heightPixels
        // One tile fills the screen; with more, each takes half the height.
        return if (streamSubscribers.size > 1) Size(w, h / 2) else Size(w, h)
    }

    /**
     * Every tile is resized because the size depends on the count; then the whole list is handed
     * to the adapter.
     */
    private fun refreshTiles() {
        streamSubscribers.forEach { it.containerSize = tileSize() }
        participantsAdapter.setParticipants(streamSubscribers)
    }

    /**
     * Every callback only logs; none of them changes any state.
     */
    private val publisherListener = object : PublisherKit.PublisherListener {
        override fun onStreamCreated(publisherKit: PublisherKit, stream: Stream) {
            Log.e("LiveStreamActivity", "onStreamCreated: " + stream.streamId)
        }

        override fun onStreamDestroyed(publisherKit: PublisherKit, stream: Stream) {
            Log.e("LiveStreamActivity", "onStreamDestroyed: " + stream.streamId)
        }

        override fun onError(publisherKit: PublisherKit, opentokError: OpentokError) {
            Log.e("LiveStreamActivity", "publisher error: " + opentokError.message)
        }
    }

    private val sessionListener = object : Session.SessionListener {
        override fun onConnected(session: Session) {
            (findCachedViewById(ViewIds.tvConnecting) as TextView).visibility = View.GONE
            // Sets the start point for the duration that a finishing onPause reports. uptimeMillis
            // does not advance during deep sleep.
            startTimeMillis = SystemClock.uptimeMillis()
            // Registers this connection with the server under its role in the stream.
            liveStreamViewModel.sendConnectionId(
                session.connection.connectionId, streamId, if (isHost) "publisher" else "subscriber"
            )
            if (isHost) {
                session.publish(publisher)
            } else {
                // The watcher announces itself to the room through an ordinary comment signal.
                sendComment("joined_the_stream")
            }
            // Starts for both roles, and only once a connection exists.
            startLiveTimer()
        }

        override fun onDisconnected(session: Session) {
            // Cleared so that a later onParticipantsDataChanged connects a new session instead of
            // publishing.
            this@LiveStreamActivity.session = null
        }

        // Subscribes to the stream, records the Subscriber by stream id, and adds a tile whose
        // video flag comes from the stream.
        override fun onStreamReceived(session: Session, stream: Stream) {
            val subscriber = Subscriber.Builder(this@LiveStreamActivity, stream).build()
            session.subscribe(subscriber)
            subscribers[stream.streamId] = subscriber
            streamSubscribers.add(
                Participants(subscriber.view, stream.name, stream.streamId, stream.hasVideo(), tileSize())
            )
            refreshTiles()
        }

        override fun onStreamDropped(session: Session, stream: Stream) {
            // A stream that was never subscribed to here returns early, leaving the tiles
            // unchanged.
            subscribers.remove(stream.streamId) ?: return
            // Matches by id. The own tile's empty id never equals a real stream id, so this never
            // removes it.
            streamSubscribers.removeAll { it.id == stream.streamId }
            refreshTiles()
        }

        override fun onError(session: Session, opentokError: OpentokError) {
            Log.e("LiveStreamActivity", "session error: " + opentokError.message)
        }
    }

    /** Sends a comment to everyone in the stream, this user included. */
    private fun sendComment(text: String) {
        val user = currentUser
        val model = SendStreamCommentRequestModel(
            userId = user._id,
            name = user.displayName,
            image = if (user.images.isNullOrEmpty()) "" else user.images!![0],
            nsfwImages = user.nsfwImages,
            comment = text,
            type = "sendComment"
        )
        // With no session, nothing is sent and no error is shown.
        session?.sendSignal("sendComment", Gson().toJson(model))
    }

    fun showUserProfileForClickedProfile(userId: String) {
        // Clicking your own entry does nothing.
        if (userId != currentUser._id) {
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra("FROM", 2)
            intent.putExtra("profileId", userId)
            startActivity(intent)
        }
    }

    /** Opens the gift list for this stream, from a gift another viewer sent. */
    fun createCustomDialog(userDetail: UserDetail) {
        GiftDialogFragment.newInstance(streamId).show(supportFragmentManager, "")
    }

    /** Without coins the user is offered the coin top-up. */
    fun showPopup() {
        TopUpDialogFragment().show(supportFragmentManager, "")
    }

    fun showToast(message: String) {
        networkHelper.showToast(message, false)
    }

    /** The host sees who asked to join the stream and lets them in. */
    fun onClickOfSendInvites() {
        // Only the host can open the join requests.
        if (isHost) {
            val dialog = StreamRequestsDialog()
            dialog.arguments = Bundle().apply { putString("sessionId", streamId) }
            dialog.show(supportFragmentManager, "")
        }
    }

    /** The invite of the host was accepted: this watcher joins the stream with its camera. */
    override fun onShow() {
        // Posted to the main handler, so it runs after the current callback returns; onDestroy
        // drops it if it is still queued.
        handler.post(androidx.camera.core.b1(2, this))
    }

    override fun onUserClicked(userId: String) {
        showUserProfileForClickedProfile(userId)
    }

    /**
     * Both callbacks open the profile of the given user.
     */
    override fun onFailure(userId: String) {
        showUserProfileForClickedProfile(userId)
    }

    override fun onCancel() {
        // Cancelling reopens the list of join requests.
        onClickOfSendInvites()
    }

    /**
     * Without the permissions, this goes through requestPermissions. That method calls back here
     * after a grant, because by then the session exists.
     */
    private fun publishOwnCamera() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            requestPermissions()
            return
        }
        initPublisher()
        // With no session, the own tile is shown but nothing is published.
        session?.publish(publisher)
        (findCachedViewById(ViewIds.tvGoLive) as TextView).text = getString(R.string.st_leave)
    }

    /**
     * Removes the own tile by view identity, because its id is empty.
     */
    private fun unpublishOwnCamera() {
        publisher?.let { own ->
            session?.unpublish(own)
            streamSubscribers.removeAll { it.view === own.view }
            refreshTiles()
        }
        // Cleared, so a later join builds a new publisher and tile.
        publisher = null
        (findCachedViewById(ViewIds.tvGoLive) as TextView).text = getString(R.string.st_join)
    }

    /** Leaves the stream and closes the screen. */
    fun endStream() {
        releaseSession()
        finish()
    }

    /**
     * The timer is cancelled even when there is no session. Because subscribers is cleared and
     * publisher nulled, a repeat call unsubscribes and unpublishes nothing; session itself only
     * becomes null when onDisconnected fires.
     */
    private fun releaseSession() {
        countDownTimer?.cancel()
        val current = session ?: return
        for (subscriber in subscribers.values) current.unsubscribe(subscriber)
        subscribers.clear()
        publisher?.let { current.unpublish(it) }
        publisher = null
        current.disconnect()
    }

    override fun onClick(v: View?) {
        // A tap within 500 ms of the previously accepted tap is ignored.
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) return
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.ivStop, R.id.ivSubscriberStop -> onBackPressed()
            R.id.viewSend -> {
                // The text is trimmed; blank input sends nothing, and the field is cleared only
                // after a send.
                val editText = findCachedViewById(ViewIds.etComment) as EditText
                val text = editText.text.toString().trim()
                if (text.isNotBlank()) {
                    sendComment(text)
                    editText.setText("")
                }
            }
            R.id.ivGiftIcon -> GiftDialogFragment.newInstance(streamId).show(supportFragmentManager, "")
            R.id.ivShare, R.id.ivSharePublisher -> {
                // The host shares their own id, and a watcher shares the id of the stream's
                // publisher.
                val publisherId = if (isHost) currentUser._id else publisherData._id
                Firebase.dynamicLinks.shortLinkAsync(ShortLinkInitializer(this, publisherId))
                    .addOnSuccessListener(this) { ShareLinkHandler(this).invoke(it) }
            }
            R.id.tvGoLive -> {
                // The button's label tells the two states apart: a label matching st_leave means
                // the camera is being published.
                if ((findCachedViewById(ViewIds.tvGoLive) as TextView).text.toString().trim() ==
                    getString(R.string.st_leave)
                ) {
                    unpublishOwnCamera()
                } else {
                    // Asks the host to let this watcher join; the host's "AcceptRequest" answer
                    // publishes the camera.
                    session?.connection?.let {
                        liveStreamViewModel.joinRequest(streamId, it.connectionId)
                        showToast(getString(R.string.st_join_request_sent))
                    }
                }
            }
            // Does nothing if no publisher exists.
            R.id.ivCycleCamera -> publisher?.cycleCamera()
            R.id.ivMute -> {
                publisher?.let {
                    // Flips audio, then sets the icon from the new value.
                    it.publishAudio = !it.publishAudio
                    (findCachedViewById(ViewIds.ivMute) as ImageView)
                        .setImageResource(if (it.publishAudio) R.drawable.ic_unmute else R.drawable.ic_mute)
                }
            }
            R.id.sdvUserInvite, R.id.tvSendInvite -> {
                val dialog = StreamInviteDialogFragment()
                dialog.arguments = Bundle().apply { putString("sessionId", streamId) }
                dialog.show(supportFragmentManager, "")
            }
            R.id.tvContributors, R.id.tvViewers, R.id.tvGifts ->
                SessionContributorDialog.newInstance(streamId).show(supportFragmentManager, "")
        }
    }

    override fun onBackPressed() {
        // The host must confirm before leaving; a watcher leaves at once.
        if (isHost) EndStreamWarningDialogFragment().show(supportFragmentManager, "")
        else finish()
    }

    override fun onPause() {
        super.onPause()
        session?.onPause()
        // The server is told before the view model is cleared with the finished screen.
        if (isFinishing) {
            // The duration is in whole seconds. For example, connecting at an uptime of 10,000 ms
            // and pausing at 95,500 ms gives 85.
            val duration = if (startTimeMillis == 0L) 0L
            else (SystemClock.uptimeMillis() - startTimeMillis) / 1000
            if (isHost) liveStreamViewModel.stopStream(streamId, duration)
            else liveStreamViewModel.leaveStream(streamId)
            releaseSession()
        }
    }

    override fun onResume() {
        super.onResume()
        session?.onResume()
    }

    /**
     * When the activity is destroyed without finishing, as on a configuration change, this is the
     * only release, and neither stopStream nor leaveStream is sent.
     */
    override fun onDestroy() {
        releaseSession()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Log.d("LiveStreamActivity", "onPermissionsGranted:$requestCode: $perms")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Log.e("LiveStreamActivity", "onPermissionsDenied:$requestCode: $perms")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which calls the callbacks below and the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        const val DEFAULT_INDEX = 0
        private const val RC_VIDEO_APP_PERM = 124

        /**
         * The token of the stream (joinStream) or of the camera join (addParticipants): the first
         * one connects, a later one publishes this user's camera.
         */
        fun onParticipantsDataChanged(activity: LiveStreamActivity, data: ParticipantsData) {
            // The first token connects the session; any update after that publishes this user's
            // camera, and its token is not used.
            if (activity.session == null) {
                // The companion can write this private field because it is part of the same class.
                activity.token = data.data.token
                activity.connectSession()
            } else {
                activity.publishOwnCamera()
            }
        }
    }
}
