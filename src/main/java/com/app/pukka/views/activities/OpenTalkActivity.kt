/*
 * Runs a multi-party OpenTok call screen. init reads the intent extras, then either creates a
 * session through SessionViewModel or, for startFrom 3, schedules handleCallToken after 2 s.
 * Observed results reach the companion handlers, which store sessionId and token and call
 * requestPermissions; that method connects the Session and builds the Publisher. sessionListener
 * publishes once connected and turns each remote stream into a Subscriber plus a Participants
 * tile. The participants list is shared by the adapter, containerSize and refreshParticipants,
 * while timerRunnable keeps durationSeconds, which joinSession or leaveSession report when the
 * call ends.
 */
package com.app.pukka.views.activities

import android.Manifest
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.Rational
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.DataCall
import com.app.pukka.repository.models.Participants
import com.app.pukka.repository.models.SessionData
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.SessionViewModel
import com.app.pukka.views.adapters.ParticipantsAdapter
import com.app.pukka.views.dialgofragments.RingingCallbackDialog
import com.facebook.drawee.view.SimpleDraweeView
import com.opentok.android.AudioDeviceManager
import com.opentok.android.BaseAudioDevice
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.opentok.android.SubscriberKit
import com.renretec.service.CallService
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class OpenTalkActivity : BaseAppCompactActivity(), EasyPermissions.PermissionCallbacks,
    SubscriberKit.VideoListener, SubscriberKit.AudioLevelListener, Session.ArchiveListener,
    View.OnClickListener {

    /**
     * Created lazily through ViewModelProvider, so the same SessionViewModel is kept across
     * configuration changes; other code reaches it through sessionViewModel.
     */
    private val viewModel3 by lazy { ViewModelProvider(this)[SessionViewModel::class.java] }
    /**
     * True when the "eventType" extra is 0. It sets whether the publisher starts sending video and
     * which icon and ringing background init shows.
     */
    private var videoEnabled = false
    /**
     * Taken from the "startFrom" extra. 3 joins an existing call by token, 2 also starts a
     * SubscriptionCountdownTimer on each received stream, and any other value creates a new
     * session.
     */
    private var startFrom = 0
    private var inPictureInPicture = false
    /**
     * Milliseconds since startTimeMillis, rewritten each second by timerRunnable and added to
     * accumulatedMillis in onStop while in picture-in-picture.
     */
    private var sessionElapsedMillis = 0L
    /**
     * Started in handleSessionData and cancelled in onStreamReceived when a remote stream arrives.
     */
    private var ringingTimer: CountDownTimer? = null
    /**
     * Set only in onStreamReceived when startFrom is 2, and cancelled in onStop.
     */
    private var callTimer: CountDownTimer? = null
    private val adapter: ParticipantsAdapter by lazy { ParticipantsAdapter(this) }
    private var session: Session? = null
    private var publisher: Publisher? = null
    private var accumulatedMillis = 0L
    /**
     * Whole seconds derived by timerRunnable, for example 65 400 ms gives 65. It is the duration
     * sent to joinSession and leaveSession.
     */
    var durationSeconds: Long = 0
    /**
     * Uptime base for the elapsed timer, reset in handleSessionData and on every received stream.
     */
    private var startTimeMillis: Long = 0
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Remote subscribers in arrival order; a subscriber's position picks its view id from
     * R.array.subscriber_view_ids.
     */
    private val subscribers = ArrayList<Subscriber>()
    /**
     * Tiles handed to the adapter. The local entry is found by view id and has an empty id; remote
     * entries are found by stream id.
     */
    val participants = ArrayList<Participants>()
    /**
     * Lets onStreamDropped find the subscriber that belongs to a dropped stream.
     */
    private val streamSubscribers = HashMap<Stream, Subscriber>()
    private var speakerOn = true
    private var chat = Chat()
    var sessionId = ""
    private var token = ""
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds only the delayed token handling, so onPause and onDestroy can clear it with
     * removeCallbacksAndMessages without touching timerRunnable.
     */
    private val delayedHandler = Handler(Looper.getMainLooper())

    /**
     * EasyPermissions calls this again on its own once request 124 is granted, because the
     * annotation uses the same code as the request below. Until then nothing connects.
     */
    @AfterPermissionGranted(124)
    private fun requestPermissions() {
        val perms =
            arrayOf(
                Manifest.permission.INTERNET,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // TextureSessionOptions makes the SDK render stream views as TextureViews.
            val sessionOptions = TextureSessionOptions()
            session = Session.Builder(this, "YOUR_OPENTOK_API_KEY", sessionId)
                .sessionOptions(sessionOptions)
                .build()
            session?.setSessionListener(sessionListener)
            // connect is asynchronous. The publisher built below is what
            // sessionListener.onConnected publishes, so it must exist before that callback runs.
            session?.connect(token)

            val builder = Publisher.Builder(this)
            // The name has the form "displayName/:firstImage", or "displayName/:" when there is no
            // image; updateConversationStatus splits on "/:" to show only the name.
            publisher =
                builder.name(
                    "${preferences.getUserData()?.user?.displayName}/:${if (preferences.getUserData()!!.user.images.isNullOrEmpty()) "" else preferences.getUserData()!!.user.images!![0]}"
                ).build()
            publisher?.setPublisherListener(publisherListener)

            publisher?.setStyle(
                "STYLE_VIDEO_SCALE",
                "STYLE_VIDEO_FILL"
            )

            publisher?.setPublishVideo(videoEnabled)

            // Start the publisher explicitly

            publisher?.startPreview()
            val view = publisher?.view
            view?.id = R.id.publisher_view_id as? Int ?: 0
            // containerSize is read before the add, so with an empty list the local tile gets the
            // full screen size.
            participants.add(
                Participants(
                    publisher!!.view,
                    "${preferences.getUserData()?.user?.displayName}/:${if (preferences.getUserData()!!.user.images.isNullOrEmpty()) "" else preferences.getUserData()!!.user.images!![0]}",
                    "",
                    videoEnabled,
                    containerSize
                )
            )
            adapter.setParticipants(participants)
        } else {
            // On grant the annotated method runs again; on denial onPermissionsDenied only logs.
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale_video_app),
                124,
                *perms
            )
        }
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    /**
     * Unsubscribes every remote subscriber, removes the local tile, unpublishes and disconnects.
     * session itself is cleared later in onDisconnected, while publisher is cleared here so a
     * second call skips unpublishing.
     */
    fun releaseSession() {
        if (session == null) {
            return
        }
        if (subscribers.size > 0) {
            for (subscriber in subscribers) {
                session?.unsubscribe(subscriber)
            }
        }
        if (publisher != null) {
            for (participant in participants) {
                if (participant.view.id == publisher!!.view.id) {
                    // The loop breaks right after remove, so the for-each iterator never steps
                    // over the changed list.
                    participants.remove(participant)
                    break
                }
            }
            refreshParticipants()
            session?.unpublish(publisher)
            publisher = null
        }
        session?.disconnect()
    }

    /**
     * On a local "CallRejection" broadcast, shows RingingCallbackDialog with the "image" and
     * "name" extras. A missing extra throws on !!, and the catch then drops the broadcast without
     * a dialog.
     */
    private val callRejectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                try {
                    val image = intent?.getStringExtra("image")
                    val name = intent?.getStringExtra("name")
                    val bundle = Bundle()
                    val dialog = RingingCallbackDialog()
                    bundle.putString("image", image!!)
                    bundle.putString("name", name!!)
                    dialog.arguments = bundle
                    dialog.show(supportFragmentManager, "")
                } catch (_: Exception) {

                }
            }
        }
    }

    /**
     * Only logs the message; no UI is shown and the screen stays open.
     */
    private fun showSessionError(message: String) {
        Log.e("sessionError", "finishWithMessage: " + message)
    }

    private val timerRunnable = object : Runnable {
        override fun run() {
            val currentTimeMillis = SystemClock.uptimeMillis()
            sessionElapsedMillis = currentTimeMillis - startTimeMillis
            // Example: a start at uptime 10 000 and a run at 75 400 give 65 400 ms and 65 s.
            // uptimeMillis does not advance during deep sleep.
            val elapsedSeconds = (sessionElapsedMillis / 1000).toInt()
            durationSeconds = elapsedSeconds.toLong()

            // Re-posts itself each second, so durationSeconds keeps updating until
            // removeCallbacks in onStop or onDestroy.
            mainHandler.postDelayed(this, 1000)
        }
    }
    val sessionViewModel: SessionViewModel
        get() = viewModel3

    /**
     * Publisher events are only logged; onError goes through showSessionError, which also only
     * logs.
     */
    private val publisherListener: PublisherKit.PublisherListener =
        object : PublisherKit.PublisherListener {
            override fun onStreamCreated(publisherKit: PublisherKit, stream: Stream) {
                Log.e("MainActivity", "onStreamCreated: Own stream " + stream.streamId + " created")
            }

            override fun onStreamDestroyed(publisherKit: PublisherKit, stream: Stream) {
                Log.e(
                    "MainActivity",
                    "onStreamDestroyed: Own stream " + stream.streamId + " destroyed"
                )
            }

            override fun onError(publisherKit: PublisherKit, opentokError: OpentokError) {
                val message = "PublisherKit error: " + opentokError.message
                showSessionError(message)
                Log.e("error", "onError: " + opentokError)
            }
        }
    private val sessionListener: Session.SessionListener = object : Session.SessionListener {
        override fun onConnected(session: Session) {
            Log.e("MainActivity", "onConnected: Connected to session " + session.sessionId)
            // Publishing is done here because it needs a connected session; the "connecting" label
            // is then hidden.
            session.publish(publisher)
            findViewById<TextView>(R.id.tvConnectingSession).visibility = View.GONE
        }

        override fun onDisconnected(session: Session) {
            Log.e(
                "MainActivity",
                "onDisconnected: disconnected from session " + session.sessionId
            )
            // Clearing the field makes onPause, onResume and releaseSession return early after
            // disconnect.
            this@OpenTalkActivity.session = null
        }

        // Each new remote stream is subscribed, stored in both collections, given a view id and a
        // tile, and it hides the ringing view and restarts the elapsed timer.
        override fun onStreamReceived(session: Session, stream: Stream) {
            val subscriber: Subscriber = Subscriber.Builder(this@OpenTalkActivity, stream).build()
            ringingTimer?.cancel()
            session.subscribe(subscriber)
            subscribers.add(subscriber)
            streamSubscribers[stream] = subscriber
            subscriber.setVideoListener(this@OpenTalkActivity)
            // Example: the third subscriber gets index 2 and the third id in subscriber_view_ids.
            // If the array has fewer entries, getResourceId returns the default 0.
            val subscriberViewIndex = subscribers.size - 1

            val subsView = resources.obtainTypedArray(R.array.subscriber_view_ids)
            val id = subsView.getResourceId(subscriberViewIndex, 0)
            subsView.recycle()
            subscriber.view.id = id
            participants.add(
                Participants(
                    subscriber.view,
                    subscriber.stream.name,
                    subscriber.stream.streamId,
                    subscriber.stream.hasVideo(),
                    containerSize
                )
            )
            updateConversationStatus(subscriber.stream.name, true)
            refreshParticipants()
            findViewById<ConstraintLayout>(R.id.clRingingView).visibility = View.GONE

            startTimeMillis = SystemClock.uptimeMillis()
            // Removing the callback first keeps only one timerRunnable queued, so the duration
            // restarts from zero on each new stream.
            mainHandler.removeCallbacks(timerRunnable)
            mainHandler.postDelayed(timerRunnable, 0)

            if (startFrom == 2) {
                // Example: 120 seconds left gives 120 000 ms for the countdown.
                val remainingTimeMillis = ApplicationGlobal.callDurationLeft * 1000
                callTimer = SubscriptionCountdownTimer(
                    this@OpenTalkActivity,
                    remainingTimeMillis.toLong()
                ).start()
            }
        }

        override fun onStreamDropped(session: Session, stream: Stream) {
            Log.e("onStreamDropped", "onStreamDropped: onStreamDropped")
            // A stream with no recorded subscriber is ignored.
            val subscriber = streamSubscribers[stream] ?: return
            subscribers.remove(subscriber)
            streamSubscribers.remove(stream)
            // When the last remote subscriber leaves, the elapsed time is reported through
            // joinSession.
            if (subscribers.isEmpty()) {
                sessionViewModel.joinSession(durationSeconds, sessionId)
                Log.e("MainActivity", "onStreamDropped: error1")
            }
            for (participant in participants) {
                if (participant.id == stream.streamId) {
                    participants.remove(participant)
                    break
                }
            }
            refreshParticipants()
            updateConversationStatus(subscriber.stream.name, false)


            // Remaining subscribers get view ids again by position, so they stay in array order.
            // Example: dropping the first of three gives the other two the ids at index 0 and 1.
            for (i in subscribers.indices) {
                val subscriberViews = subscribers[i].view
                val viewS = resources.obtainTypedArray(R.array.subscriber_view_ids)
                val id = viewS.getResourceId(i, 0)
                viewS.recycle()
                subscriberViews.id = id
            }
        }

        override fun onError(session: Session, opentokError: OpentokError) {
            val message = "Session error: " + opentokError.message
            showSessionError(message)
            Log.e("error", "onError: sessionError")
        }
    }

    /**
     * Tile size by participant count: 0 or 1 gives full screen, 2 gives full width and half
     * height, and 3 or more gives a quarter. Example on a 1080x2340 screen with 3 tiles: 540x1170.
     */
    private val containerSize: Size
        get() {
            val metrics = resources.displayMetrics
            val w = metrics.widthPixels
            val h = metrics.heightPixels
            if (participants.size == 2) {
                return Size(w, h / 2)
            } else if (participants.size > 2) {
                return Size(w / 2, h / 2)
            }
            return Size(w, h)
        }

    private fun updateConversationStatus(info: String, joined: Boolean) {
        // Without "/:" the split returns the whole string, so name[0] is never missing.
        val name = info.split("/:")
        if (joined)
            networkHelper.showSnackbar(
                findViewById<RecyclerView>(R.id.rvContainer),
                name[0] + getString(R.string.st_join_conversation)
            )
        else
            networkHelper.showSnackbar(
                findViewById<RecyclerView>(R.id.rvContainer),
                name[0] + getString(R.string.st_leave_conversation)
            )
    }

    /**
     * The first tile always spans the full width at the shared height, and the others take
     * containerSize. Example with 3 tiles on 1080x2340: 1080x1170, then 540x1170 each.
     */
    private fun refreshParticipants() {
        participants.forEachIndexed { index, item ->
            if (index == 0) {
                item.containerSize =
                    Size(resources.displayMetrics.widthPixels, containerSize.height)
            } else {
                item.containerSize = containerSize
            }
            participants[index] = item
        }
        adapter.setParticipants(participants)
    }

    /**
     * Matches by stream id, so only remote tiles change here.
     */
    override fun onVideoDisabled(subscriberKit: SubscriberKit?, s: String?) {
        for (participants in participants) {
            if (participants.id == subscriberKit!!.stream.streamId) {
                participants.isVideo = false
                refreshParticipants()
                break
            }
        }
    }

    override fun onAudioLevelUpdated(subscriberKit: SubscriberKit?, v: Float) {

    }

    override fun onArchiveStarted(session: Session?, s: String?, s1: String?) {

    }

    override fun onArchiveStopped(session: Session?, s: String?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_open_talk
    }

    override fun handleNavigateUp() {
    }

    override fun onPermissionsDenied(i: Int, list: List<String>) {
        showSessionError("onPermissionsDenied: $i: $list")
        Log.e("error", "onError: permissionError")
    }

    override fun onPermissionsGranted(i: Int, list: List<String>) {
        Log.d("MainActivity", "onPermissionsGranted:$i: $list")
    }

    /**
     * Reads the extras first, because the session type, ids and icons below all depend on them.
     */
    override fun init() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        startFrom = intent?.getIntExtra("startFrom", 0) ?: 0
        // eventType 0 means a video call; any other value, or a missing extra, gives audio only.
        videoEnabled = (intent?.getIntExtra("eventType", 0) ?: 0) == 0
        sessionId = intent
            ?.getStringExtra("sessionId")
            ?: ""
        token = intent
            ?.getStringExtra("token")
            ?: ""
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(callRejectionReceiver, IntentFilter("CallRejection"))
        // Any startFrom other than 3 starts a new call for the chat's conversationId, with session
        // type 0 for video and 1 for audio.
        if (startFrom != 3) {
            chat = intent?.getParcelableExtra<Chat>("userData") ?: Chat()
            // The group image is preferred; the chat's own image is the fallback.
            if (chat.groupImage.isNotBlank()) {
                findViewById<SimpleDraweeView>(R.id.sdvLogo).setImageURI(
                    GeneralFunctions.getUserPhotoUrl(chat.groupImage)
                )
            } else {
                findViewById<SimpleDraweeView>(R.id.sdvLogo).setImageURI(GeneralFunctions.getUserPhotoUrl(chat.image))
            }

            if (videoEnabled) {
                findViewById<ConstraintLayout>(R.id.clRingingView).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clRingingView).setBackgroundColor(
                    ContextCompat.getColor(this, R.color.transparent)
                )
                sessionViewModel.createSession(0, chat.conversationId)
            } else {
                findViewById<ConstraintLayout>(R.id.clRingingView).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clRingingView).setBackgroundColor(
                    ContextCompat.getColor(this, R.color.colorMediumBlack)
                )
                findViewById<ImageView>(R.id.ivDisableVideo).setImageResource(R.drawable.ic_disable_video)
                sessionViewModel.createSession(1, chat.conversationId)
            }
        } else {
            if (!videoEnabled)
                findViewById<ImageView>(R.id.ivDisableVideo).setImageResource(R.drawable.ic_disable_video)
            findViewById<TextView>(R.id.tvConnectingSession).visibility = View.VISIBLE
            ApplicationGlobal.instance!!.stopService(Intent(this, CallService::class.java))
            if (token.isBlank()) {
                // Answered from the call notification there is no token yet: it is fetched for
                // the session (camera.core.y2 branch 1).
                delayedHandler.postDelayed(androidx.camera.core.y2(1, this), 2000)
            } else delayedHandler.postDelayed({
                handleCallToken(this, DataCall(sessionId = sessionId, token = token, callType = if (videoEnabled) 0 else 1))
            }, 2000)

        }
        // A created session stores its ids, requests permissions, and starts the ringing and
        // elapsed timers.
        sessionViewModel.sessionData.observe(this) { sessionData ->
            handleSessionData(this, sessionData)
        }
        sessionViewModel.participantsLoading.observe(this) {
            findViewById<FrameLayout>(R.id.onViewClick).visibility = if (it) View.VISIBLE else View.GONE
        }
        // The call was stopped or left on the server: the session is released and the screen closes.
        sessionViewModel.participantsLoading.observe(this, DialogEventObserver(1, this))
        sessionViewModel.actionLoading.observe(this) { loading ->
            if (!loading) findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
        // A DataCall from the view model takes the same path as the delayed token in the join
        // branch.
        sessionViewModel.dataCall.observe(this) { call ->
            handleCallToken(this, call)
        }
        // A call the server refuses (no free call time left, no network) says why.
        sessionViewModel.errorMessage.observe(this) { error ->
            networkHelper.showSnackbar(findViewById<RecyclerView>(R.id.rvContainer),
                error.errorMessage ?: getString(error.errorResId ?: R.string.retrofit_failure))
        }
        findViewById<ImageView>(R.id.ivCycleCamera).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivRejectCall).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivDisableVideo).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivMute).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.onViewClick).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSpeaker).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSpeaker).setOnClickListener(this)
        // A two-column grid; OpenTalkSpanSizeLookup decides how many columns each tile spans.
        gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = OpenTalkSpanSizeLookup(this)
        findViewById<RecyclerView>(R.id.rvContainer).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rvContainer).adapter = adapter
    }

    companion object {
        const val initialStatus = 0

        /**
         * The companion functions take the activity explicitly and write its private token before
         * starting the permission-gated connect.
         */
        fun handleCallToken(open: OpenTalkActivity, call: DataCall) {
            open.token = call.token
            open.requestPermissions()
        }

        fun handleSessionData(open: OpenTalkActivity, data: SessionData) {
            open.sessionId = data.sessionId
            open.token = data.token
            open.requestPermissions()
            // Kept in ringingTimer so the first received stream can cancel it.
            open.ringingTimer = StreamDropTimer(open).start()
            open.startTimeMillis = SystemClock.uptimeMillis()
            open.mainHandler.postDelayed(open.timerRunnable, 0)
        }
    }

    override fun onVideoEnabled(subscriberKit: SubscriberKit?, reason: String?) {
        for (participants in participants) {
            if (participants.id == subscriberKit!!.stream.streamId) {
                participants.isVideo = true
                refreshParticipants()
                break
            }
        }
    }

    override fun onVideoDisableWarning(subscriberKit: SubscriberKit?) {}
    override fun onVideoDisableWarningLifted(subscriberKit: SubscriberKit?) {}
    override fun onVideoDataReceived(subscriberKit: SubscriberKit?) {
    }

    /**
     * Back never closes the screen. On API levels above O (26) it enters picture-in-picture at
     * 9:16; on 26 or lower it does nothing.
     */
    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            enterPictureInPictureMode(
                PictureInPictureParams
                    .Builder()
                    .setAspectRatio(Rational(9, 16))
                    .build()
            )
        }
    }

    /**
     * Leaving through Home or a task switch also enters picture-in-picture under the same API
     * check.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            enterPictureInPictureMode(
                PictureInPictureParams
                    .Builder()
                    .setAspectRatio(Rational(9, 16))
                    .build()
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivDisableVideo -> {
                // Video is toggled from the publisher's current state. The local tile is matched
                // by view id, because its id field is empty.
                if (publisher?.publishVideo == true) {
                    publisher?.setPublishVideo(false)
                    findViewById<ImageView>(R.id.ivDisableVideo).setImageResource(R.drawable.ic_disable_video)
                    for (participants in participants) {
                        if (participants.view.id == publisher?.view?.id) {
                            participants.isVideo = false
                            refreshParticipants()
                            break
                        }
                    }
                } else {
                    publisher?.setPublishVideo(true)
                    findViewById<ImageView>(R.id.ivDisableVideo).setImageResource(R.drawable.ic_enable_video)
                    for (participants in participants) {
                        if (participants.view.id == publisher?.view?.id) {
                            participants.isVideo = true
                            refreshParticipants()
                            break
                        }
                    }
                }
            }

            R.id.ivMute -> {
                // Audio is toggled the same way, and only the icon marks the state.
                if (publisher?.publishAudio == true) {
                    publisher?.setPublishAudio(false)
                    findViewById<ImageView>(R.id.ivMute).setImageResource(R.drawable.ic_mute)
                } else {
                    publisher?.setPublishAudio(true)
                    findViewById<ImageView>(R.id.ivMute).setImageResource(R.drawable.ic_unmute)
                }
            }

            R.id.ivCycleCamera -> {
                publisher?.cycleCamera()
            }

            R.id.onViewClick -> {
                // A tap on the overlay shows or hides the call controls.
                if (findViewById<ConstraintLayout>(R.id.clIconContainer).visibility == View.VISIBLE)
                    findViewById<ConstraintLayout>(R.id.clIconContainer).visibility = View.GONE
                else
                    findViewById<ConstraintLayout>(R.id.clIconContainer).visibility = View.VISIBLE
            }

            R.id.ivSpeaker -> {
                // Switches the OpenTok audio device output between SpeakerPhone and Handset;
                // speakerOn records which one is active.
                if (speakerOn) {
                    findViewById<ImageView>(R.id.ivSpeaker)
                        .setImageResource(R.drawable.ic_headset)
                    AudioDeviceManager.getAudioDevice().outputMode =
                        BaseAudioDevice.OutputMode.Handset
                    speakerOn = false
                } else {
                    findViewById<ImageView>(R.id.ivSpeaker)
                        .setImageResource(R.drawable.ic_speaker)
                    AudioDeviceManager.getAudioDevice().outputMode =
                        BaseAudioDevice.OutputMode.SpeakerPhone
                    speakerOn = true
                }
            }

            R.id.ivRejectCall -> {
                // Without a sessionId there is nothing to report, so the screen just finishes.
                // Otherwise the duration goes to joinSession when no remote subscriber is left,
                // and to leaveSession when one is.
                if (sessionId.isNotBlank()) {
                    if (subscribers.isEmpty()) {
                        sessionViewModel.joinSession(durationSeconds, sessionId)
                        Log.e("onStreamDropped", "onStreamDropped: $durationSeconds")
                    } else sessionViewModel.leaveSession(durationSeconds, sessionId)
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Releases the session before clearing both handlers, then unregisters the receiver that init
     * registered.
     */
    override fun onDestroy() {
        releaseSession()
        delayedHandler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacks(timerRunnable)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callRejectionReceiver)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // A pending token post is dropped, so a pause within the 2 s delay means the token is
        // never handled.
        delayedHandler.removeCallbacksAndMessages(null)
        if (session == null) {
            return
        }
        session?.onPause()
        // The session is only released when the activity is finishing; otherwise it is just
        // paused.
        if (isFinishing) {
            releaseSession()
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Stored for onStop, which ends the task if it stops while in picture-in-picture.
        inPictureInPicture = isInPictureInPictureMode
        if (isInPictureInPictureMode) {
            findViewById<ConstraintLayout>(R.id.clIconContainer).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.clIconContainer).visibility = View.VISIBLE
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands results to EasyPermissions, which calls the callbacks and reruns the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        if (session == null) {
            return
        }
        session?.onResume()
    }

    override fun onStop() {
        super.onStop()
        // A stop while in picture-in-picture finishes and removes the task, adds the elapsed time
        // and stops the timer.
        if (inPictureInPicture) {
            finishAndRemoveTask()
            accumulatedMillis += sessionElapsedMillis
            mainHandler.removeCallbacks(timerRunnable)
        }
        callTimer?.cancel()
        // Every stop reports the duration, using joinSession with no remote subscribers and
        // leaveSession otherwise, then sends a local "openTalk" broadcast.
        if (subscribers.isEmpty()) {
            sessionViewModel.joinSession(durationSeconds, sessionId)
        } else sessionViewModel.leaveSession(durationSeconds, sessionId)
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("openTalk"))
    }
}
