/*
 * Runs an incoming-call alert as a foreground service: each start command rings the default
 * ringtone through the shared AudioPlayer, builds pending intents from the call extras to open the
 * message screen, reject through a broadcast receiver or answer in the talk screen, and posts them
 * on one ongoing notification under id 1124. The service owns a CallTimer in callTimer and cancels
 * it when a later start command arrives or the service is destroyed. The companion's repository
 * and disposable container are shared with CallTimer, which uses them when a call times out.
 */
package com.renretec.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.app.pukka.R
import com.app.pukka.repository.interactors.RequestInteractor
import com.app.pukka.services.NotificationBroadCastReceiver
import com.app.pukka.utils.AudioPlayer
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.activities.OpenTalkActivity
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException

/**
 * Silences warnings for the deprecated calls below, such as setAudioStreamType and setPriority.
 */
@Suppress("DEPRECATION")
class CallService : Service() {

    companion object{
        /**
         * Both are created on first access and then shared by every CallService and CallTimer in
         * the process.
         */
        val repository=lazy { RequestInteractor() }
        val disposables = lazy { CompositeDisposable() }
    }

    /**
     * Timeout for the current call; stays null until a start command arrives with a non-null
     * intent.
     */
    private var callTimer: CountDownTimer? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        AudioPlayer.getInstance(applicationContext)?.release()
        stopForeground(STOP_FOREGROUND_REMOVE)
        // Cancelling here keeps the timer's onFinish from reporting a missed call after the
        // service is gone.
        callTimer?.cancel()
        super.onDestroy()
    }

    @SuppressLint("StringFormatInvalid")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Ring with the default ringtone while the ringer is in normal mode
        val player = AudioPlayer.getInstance(applicationContext)
        if (player != null) {
            val audioManager = player.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // A player left from an earlier start command is kept as it is, so a second call while
            // ringing adds no second ringtone; in silent or vibrate mode nothing rings.
            if (player.mediaPlayer == null && audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                player.mediaPlayer = MediaPlayer().apply {
                    setAudioStreamType(AudioManager.STREAM_RING)
                }
                val prepared = try {
                    player.mediaPlayer!!.setDataSource(
                        player.context,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                    )
                    // Either call may throw IOException; the catch clears the player so a later
                    // start command tries again from scratch.
                    player.mediaPlayer!!.prepare()
                    true
                } catch (e: IOException) {
                    Log.e("f", "Could not setup media player for ringtone")
                    player.mediaPlayer = null
                    false
                }
                if (prepared && !player.mediaPlayer!!.isPlaying) {
                    player.mediaPlayer!!.isLooping = true
                    player.mediaPlayer!!.start()
                }
            }
        }

        // Tapping the notification body opens MessageActivity as the root of a new task, clearing
        // any activities already in it; from=2 and isAccept=false travel with the call extras.
        val consultIntent = Intent(applicationContext, MessageActivity::class.java)
            .apply {
                // The intent is nullable here, so every copied extra may be null.
                putExtra("CallType", intent?.getIntExtra("CallType",0))
                putExtra("isAccept", false)
                putExtra("session_id", intent?.getStringExtra("session_id"))
                putExtra("name", intent?.getStringExtra("name"))
                putExtra("image", intent?.getStringExtra("image"))
                putExtra("from", 2)
                putExtra("isFromNotification",true)
                this.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        // FLAG_UPDATE_CURRENT swaps in the newest call's extras when a matching pending intent
        // already exists, and FLAG_IMMUTABLE keeps whoever sends it from changing them.
        val pendingIntent =
            PendingIntent.getActivity(
                this,
                0,
                consultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        // The reject action goes to the broadcast receiver with notificationId 1124, the same id
        // startForeground posts under below.
        val rejectCallIntent = Intent(applicationContext, NotificationBroadCastReceiver::class.java).apply {
            putExtra("CallType", intent?.getIntExtra("CallType",0))
            putExtra("isAccept", false)
            putExtra("session_id", intent?.getStringExtra("session_id"))
            putExtra("name", intent?.getStringExtra("name"))
            putExtra("image", intent?.getStringExtra("image"))
            putExtra("notificationId", 1124)
        }

        val pendingBroadcastIntent = PendingIntent.getBroadcast(
            this,
            0,
            rejectCallIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Answering reuses an OpenTalkActivity already at the top of its task instead of stacking
        // another; the call type travels as eventType and session_id as sessionId.
        val answerCallIntent = Intent(applicationContext, OpenTalkActivity::class.java).apply {
            putExtra("startFrom", 3)
            putExtra("eventType", intent?.getIntExtra("CallType",0))
            putExtra("sessionId", intent?.getStringExtra("session_id"))
            putExtra("isFromNotification",true)
            putExtra("notificationId", 1124)
            this.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // FLAG_ONE_SHOT lets the answer action fire only once.
        val answerPendingIntent = PendingIntent.getActivity(
            this,
            878,
            answerCallIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
        )


        // CallTimer needs a non-null intent, so a null intent leaves the call with no timeout; an
        // exception while starting the timer is printed and the notification is still posted.
        if (intent != null) {
            try {
                // A later call's start command replaces the earlier call's timeout.
                callTimer?.cancel()
                callTimer = CallTimer(this, intent, this).start()
            }catch (e:Exception){
                println(e)
            }
        }
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val CHANNEL_ID = "IncomingCall"
        kotlin.run {
            val notificationChannel =
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH)
            // The channel is silent so the ringtone comes only from the looping MediaPlayer;
            // re-creating an existing channel leaves its importance as first set.
            notificationChannel.setSound(null, null)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // The title is the caller name or empty; CallType 1 picks the audio-call string and any
        // other value, including the default 0, the video-call one, so CallType 1 with name X
        // reads X followed by R.string.incomingaudiocall.
        NotificationCompat.Builder(
            this,
            CHANNEL_ID
        )
            .setAutoCancel(true)
            .setContentTitle(if (intent?.getStringExtra("name") == null) "" else intent.getStringExtra("name"))
            .setTicker("Call_STATUS")
            .setContentText(
                if (intent?.getIntExtra("CallType", 0) == 1) intent.getStringExtra("name") + resources.getString(
                    R.string.incomingaudiocall
                )
                else intent?.getStringExtra("name").toString() + resources.getString(R.string.incomingvideocall)
            )
            .setSmallIcon(R.mipmap.ic_launcher)
            .addAction(
                R.drawable.ic_reject_call,
                resources.getString(R.string.answere), answerPendingIntent
            )
            .addAction(
                R.drawable.ic_accept_call,
                resources.getString(R.string.reject), pendingBroadcastIntent
            )
            .apply {
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setCategory(NotificationCompat.CATEGORY_CALL)
                setContentIntent(pendingIntent)
                setFullScreenIntent(null, true)
                setVibrate(null)
                setOngoing(true)
                setDefaults(Notification.DEFAULT_LIGHTS or Notification.DEFAULT_SOUND)
                setStyle(NotificationCompat.DecoratedCustomViewStyle())
            }.build().also {
                // Reusing id 1124 on each start command replaces the one notification rather than
                // adding another.
                startForeground(1124, it)
            }


        // A killed service is not recreated: a restart would bring no intent, and it would ring
        // with no call and no timeout.
        return Service.START_NOT_STICKY
    }

}
