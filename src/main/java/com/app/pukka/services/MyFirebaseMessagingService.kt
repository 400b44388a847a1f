/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a local notification, a
 * local broadcast, a call-service start or a logout, chosen by the payload's push_type string.
 * onMessageReceived drops a message that has no data, lacks push_type or body, or arrives while
 * the "isLogined" flag in the "Kaimzz" preferences is false. Otherwise it records push_type in the
 * shared companion field lastPushType and dispatches on it. Richer types parse the JSON in the
 * "user" field with Gson into CallNotificationResponseModel, Chat or PushNotificationData, and
 * most of them post nothing when that parse yields null. Every posted notification goes through
 * buildNotification, which may play the app's own ringtone, creates the channel on first use and
 * builds a silent, auto-cancelling notification whose tap fires the PendingIntent the caller
 * prepared.
 */
package com.app.pukka.services

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Parcelable
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.models.CallNotificationResponseModel
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.PublisherId
import com.app.pukka.repository.models.PushNotificationData
import com.app.pukka.repository.models.User
import com.app.pukka.repository.preferences.AppPreferences
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.AudioPlayer
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.DeepLinkActivity
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.activities.MainActivity
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.activities.NotificationActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.renretec.service.CallService
import java.util.Random

/**
 * Apart from type 2, notification ids come from Random(System.currentTimeMillis()).nextInt(1000),
 * so they lie in 0..999. Each id also serves as its PendingIntent's request code, so a repeated id
 * replaces both the earlier notification and its PendingIntent's extras.
 */
class MyFirebaseMessagingService : FirebaseMessagingService(){
    /**
     * Created on first access: either in buildNotification, to read the user's sound setting, or
     * in push type 20, to clear stored data. The service is already a Context by then, so passing
     * this is valid.
     */
    private val preferences: AppPreferences by lazy { AppPreferences(this) }
    /**
     * Fetched once at the start of onMessageReceived and reused by every handler and helper. Those
     * call notify through ?., so a helper called before this is set posts nothing.
     * buildNotification looks up its own manager instead of using this field.
     */
    private var notificationManager : NotificationManager?=null

    companion object {
        @JvmField
        var lastPushType: String = "0"
    }

    /**
     * Only the data map is read. The message's notification part, if any, is never consulted here.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Notification Response
        // push_type = 1   -> call

        val remoteData = remoteMessage.data
        // A message with an empty data map is dropped entirely, without any log.
        if(remoteData.isNotEmpty()){
            // Logs the full payload, including the body text and the user JSON, at error level for
            // every non-empty message.
            Log.e("remoteData","onMessageReceived: $remoteData")
            if(notificationManager==null){
                // Cached in the field, so later messages handled by the same service instance
                // reuse this manager.
                notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            // Both keys are required even for types that never use body, such as 16 and 22. A
            // message missing either key is ignored silently.
            if(remoteData.containsKey("push_type") && remoteData.containsKey("body")) {

                // Login state comes from the "Kaimzz" preferences file, not from AppPreferences.
                // When "isLogined" is absent it defaults to false, and the message is dropped.
                val sharedPreferences =  getSharedPreferences("Kaimzz", MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                if(sharedPreferences.getBoolean("isLogined", false)) {
                    // Remember the last push type, passed on to the notification screen
                    lastPushType = remoteData["push_type"] ?: ""
                    // Matching is on the exact string, so "01" or " 1" does not match "1". Such a
                    // value falls to the else branch, which posts an Admin-channel notification.
                    when(remoteData["push_type"]){
                        "1" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]
                            val user : String = remoteData["user"]?:""
                            // When the user has turned off the app's notifications, the call push
                            // is dropped and CallService is never started.
                            if ((ContextCompat.getSystemService(this, NotificationManager::class.java) as NotificationManager).areNotificationsEnabled()) {
                                // Gson returns null for an empty string. A missing "user" field,
                                // defaulted to "", therefore skips the call.
                                val callNotificationResponseModel : CallNotificationResponseModel? =
                                    Gson().fromJson(user, CallNotificationResponseModel::class.java)
                                if (callNotificationResponseModel != null) {
                                    val callService = Intent(applicationContext, CallService::class.java)
                                    callService.putExtra("CallType",callNotificationResponseModel.callType)
                                    callService.putExtra("session_id",callNotificationResponseModel.sessionId)
                                    callService.putExtra("name",callNotificationResponseModel.name)
                                    // Only the first entry of the image list is passed on. An
                                    // empty list leaves the "image" extra absent, unlike type 3,
                                    // which sends "".
                                    if (callNotificationResponseModel.image!!.isNotEmpty()) {
                                        callService.putExtra("image", callNotificationResponseModel.image!![0])
                                    }
                                    // startForegroundService needs API 26 or later. It also
                                    // obliges CallService to call startForeground promptly, or the
                                    // system raises an error.
                                    startForegroundService(callService)
                                }
                            }
                        }
                        "2" -> {
                            val contractId : String? = remoteData["contract_id"]
                            // A missing body becomes empty text, so the notification still
                            // appears, showing only the app-name title.
                            val body = remoteData["body"]?:""
                            // Tapping opens HomeActivity with no extras, whereas types 8 and 9
                            // pass a FROM value.
                            val intent = Intent(this, HomeActivity::class.java)
                            // PendingIntent.getActivity starts the activity outside any existing
                            // activity, so FLAG_ACTIVITY_NEW_TASK is required. CLEAR_TASK removes
                            // the app's current task, leaving the target as its only activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            // Type 2 always posts with id 0, so each new one replaces the previous
                            // one. Each PendingIntent's request code is its notification's id: with
                            // FLAG_UPDATE_CURRENT, two intents for the same activity and code
                            // resolve to one PendingIntent (extras are ignored in that match)
                            // carrying the extras of the latest call.
                            // FLAG_IMMUTABLE is required when targeting API 31 and later.
                            notificationManager?.notify(
                                0,
                                buildNotificationWithDefaults(
                                    text = body,
                                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                                    channelId = "com.app.pukka.callingNotifications",
                                    channelName = "General notification"
                                )
                            )
                        }
                        "3" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]
                            val user : String = remoteData["user"]?:""
                            // This is the same parse as type 1 but without the
                            // notifications-enabled check. A rejection only informs live listeners
                            // through a broadcast and posts no notification.
                            val callNotificationResponseModel : CallNotificationResponseModel? =
                                Gson().fromJson(user, CallNotificationResponseModel::class.java)
                            if (callNotificationResponseModel != null) {
                                // Example: an image list ["a.jpg","b.jpg"] sends "a.jpg", while an
                                // empty list sends "". Receivers therefore find an "image" extra
                                // in both cases.
                                if (callNotificationResponseModel.image!!.isNotEmpty()) {
                                    // LocalBroadcastManager.getInstance keys on the application
                                    // context. This is the same singleton the other branches get
                                    // from the service itself.
                                    ApplicationGlobal.instance!!
                                        .also{ it ->
                                            LocalBroadcastManager.getInstance(it)
                                                .sendBroadcast(Intent("CallRejection").putExtra("name",callNotificationResponseModel.name).putExtra("image",callNotificationResponseModel.image!![0]))
                                        }
                                } else{
                                    ApplicationGlobal.instance!!
                                        .also{ it ->
                                            LocalBroadcastManager.getInstance(it)
                                                .sendBroadcast(Intent("CallRejection").putExtra("name",callNotificationResponseModel.name).putExtra("image",""))
                                        }
                                }
                            }
                        }
                        "4" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]
                            // apply makes ApplicationGlobal.instance the receiver, so stopService
                            // runs on the application context. The intent names CallService
                            // explicitly, so it targets the service that type 1 started.
                            ApplicationGlobal.instance!!.apply {

                                stopService(Intent(this@MyFirebaseMessagingService, CallService::class.java))
                                // The ?. skips release when getInstance returns null.
                                AudioPlayer.getInstance(this@MyFirebaseMessagingService)?.release()

                            }
                            // CallMissed is broadcast only after the service and the player have
                            // been torn down.
                            LocalBroadcastManager.getInstance(this)
                                .sendBroadcast(Intent("CallMissed"))
                        }

                        "5" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]?:""
                            val user : String = remoteData["user"]?:""
                            val callNotificationResponseModel : CallNotificationResponseModel? =
                                Gson().fromJson(user, CallNotificationResponseModel::class.java)
                            // Uses the model's image, name and count fields. Type 10 reads images,
                            // displayName and COUNT from the same class instead.
                            if (callNotificationResponseModel != null) {
                                val publisherId = PublisherId()
                                publisherId.images = callNotificationResponseModel.image
                                publisherId.displayName = callNotificationResponseModel.name

                                val intent1 = Intent(applicationContext, LiveStreamActivity::class.java)
                                intent1.putExtra("sessionId",callNotificationResponseModel.sessionId)
                                intent1.putExtra("startFrom", 2)
                                // The cast selects the Parcelable overload of putExtra. If
                                // PublisherId does not implement Parcelable, this line throws
                                // ClassCastException.
                                intent1.putExtra("publisherData",publisherId as Parcelable)
                                intent1.putExtra("subscriberCount",callNotificationResponseModel.count)
                                intent1.putExtra("giftCount",callNotificationResponseModel.giftCount)
                                intent1.putExtra("isFromNotification",true)
                                // true marks an invitation to join. Type 10 sends false on the
                                // same LiveStreamActivity path.
                                intent1.putExtra("isStreamInviteToJoin",true)
                                intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                                // Seeding with the current time gives an id in 0..999. Two
                                // messages handled in the same millisecond get the same seed, and
                                // so the same id, and the second replaces the first.
                                val random = Random(System.currentTimeMillis())
                                val m = random.nextInt(1000)

                                notificationManager?.notify(
                                    m,
                                    buildNotificationWithDefaults(
                                        text = body,
                                        pendingIntent = PendingIntent.getActivity(applicationContext, m, intent1, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                                        channelId = "com.app.pukka.callingNotifications",
                                        channelName = "General notification"
                                    )
                                )
                            }
                        }
                        "6" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]?:""
                            val title = remoteData["title"]?:""
                            val user : String = remoteData["user"]?:""
                            // Types 6 and 11 both end up in showChatNotification.
                            showChatNotification(body, title, user)
                        }
                        "7" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]?:""
                            val user : String = remoteData["user"]?:""
                            // Both refresh broadcasts are sent before parsing, so listeners update
                            // even when the payload holds no chat.
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("groupsRefresh"))
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intentHome"))
                            val chat : Chat? = Gson().fromJson(user, Chat::class.java)
                            // No notification is posted when the chat's conversationId equals
                            // ApplicationGlobal.conversationId, or when the payload gives
                            // no chat.
                            if (chat != null && chat.conversationId !=ApplicationGlobal.conversationId) {
                                // Group chats pass from 0 and do not fill receiverName. One-to-one
                                // chats in showChatNotification pass from 1 and copy displayName
                                // into receiverName.
                                val intent1 = Intent(applicationContext, MessageActivity::class.java)
                                intent1.putExtra("userData", chat)
                                intent1.putExtra("from", 0)
                                intent1.putExtra("isFromNotification",true)
                                intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                                val random = Random(System.currentTimeMillis())
                                val m = random.nextInt(1000)

                                // The title is the group name followed by " group". For example,
                                // groupName "Hikers" gives "Hikers group", and a null groupName
                                // gives "null group".
                                notificationManager?.notify(
                                    m,
                                    buildNotification(
                                        "${chat.groupName} group",
                                        body,
                                        PendingIntent.getActivity(applicationContext, m, intent1, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                                        "com.app.pukka.generalNotifications",
                                        "General notification"
                                    )
                                )
                            }
                        }
                        //8 for like
                        "8" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]?:""
                            val user : String = remoteData["user"]?:""
                            val intent = Intent(this, HomeActivity::class.java)
                            // HomeActivity receives FROM 3 here, FROM 4 for type 9 and FROM 6 from
                            // showProfileVerificationNotification.
                            intent.putExtra("FROM", 3)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            // This type needs no payload parsing, so both broadcasts are sent
                            // unconditionally before the notification is posted.
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("likesIntent"))
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intentHome"))

                            val random = Random(System.currentTimeMillis())
                            val m = random.nextInt(1000)

                            // Types 8 and 9 post on the general notifications channel, whatever
                            // the "user" field holds.
                            notificationManager?.notify(
                                m,
                                buildNotificationWithDefaults(
                                    text = body,
                                    pendingIntent = PendingIntent.getActivity(this, m, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                                    channelId = "com.app.pukka.generalNotifications",
                                    channelName = "General notification"
                                )
                            )
                        }
                        //9 for Viewed
                        "9" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]?:""
                            val user : String = remoteData["user"]?:""
                            val intent = Intent(this, HomeActivity::class.java)
                            intent.putExtra("FROM", 4)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            // Same as type 8, except that it passes FROM 4 and broadcasts
                            // "intentViewed" in place of "likesIntent".
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intentViewed"))
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intentHome"))

                            val random = Random(System.currentTimeMillis())
                            val m = random.nextInt(1000)
                            notificationManager?.notify(
                                m,
                                buildNotificationWithDefaults(
                                    text = body,
                                    pendingIntent = PendingIntent.getActivity(this, m, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                                    channelId = "com.app.pukka.generalNotifications",
                                    channelName = "General notification"
                                )
                            )
                        }
                        //10 for Go Live Stop
                        "10" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]?:""
                            val user : String = remoteData["user"]?:""
                            // liveStop is broadcast before parsing, so it is sent even when "user"
                            // is missing or parses to null.
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("liveStop"))
                            val callNotificationResponseModel : CallNotificationResponseModel? =
                                Gson().fromJson(user, CallNotificationResponseModel::class.java)
                            if (callNotificationResponseModel != null) {
                                val publisherId = PublisherId()
                                // Reads images, displayName and COUNT, unlike type 5, which reads
                                // image, name and count.
                                publisherId.images = callNotificationResponseModel.images
                                publisherId.displayName = callNotificationResponseModel.displayName

                                val intent1 = Intent(applicationContext, LiveStreamActivity::class.java)
                                intent1.putExtra("sessionId",callNotificationResponseModel.sessionId)
                                intent1.putExtra("startFrom", 2)
                                intent1.putExtra("publisherData",publisherId as Parcelable)
                                intent1.putExtra("subscriberCount",callNotificationResponseModel.COUNT)
                                intent1.putExtra("giftCount",callNotificationResponseModel.giftCount)
                                intent1.putExtra("isFromNotification",true)
                                // false separates this notification from the type 5 invitation,
                                // which uses the same extras otherwise.
                                intent1.putExtra("isStreamInviteToJoin",false)
                                intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                                val random = Random(System.currentTimeMillis())
                                val m = random.nextInt(1000)

                                notificationManager?.notify(
                                    m,
                                    buildNotificationWithDefaults(
                                        text = body,
                                        pendingIntent = PendingIntent.getActivity(applicationContext, m, intent1, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                                        channelId = "com.app.pukka.callingNotifications",
                                        channelName = "General notification"
                                    )
                                )
                            }
                        }
                        "11" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body =remoteData["body"]?:""
                            val title =remoteData["title"]?:""
                            val user : String = remoteData["user"]?:""
                            // Handled exactly as type 6.
                            showChatNotification(body,title,user)
                        }

                        //12 group chat
                        "12" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]?:""
                            val title = remoteData["title"]?:""
                            val user : String = remoteData["user"]?:""
                            // Only groupsRefresh is sent here, not the intentHome broadcast that
                            // type 7 also sends.
                            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("groupsRefresh"))
                            val chat : Chat? = Gson().fromJson(user, Chat::class.java)
                            if (chat != null && chat.conversationId != ApplicationGlobal.conversationId) {
                                val intent1 = Intent(applicationContext, MessageActivity::class.java)
                                // Unlike type 7, the chat is cast to Parcelable, which selects
                                // that putExtra overload explicitly.
                                intent1.putExtra("userData", chat as Parcelable)
                                intent1.putExtra("from", 0)
                                intent1.putExtra("isFromNotification",true)
                                intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                                val random = Random(System.currentTimeMillis())
                                val m = random.nextInt(1000)
                                // The title joins the group name and the payload title. For
                                // example, groupName "Hikers" and title "New photo" give "Hikers
                                // group: New photo".
                                notificationManager?.notify(
                                    m, buildNotification("${chat.groupName} group: $title",
                                        body,
                                        PendingIntent.getActivity(applicationContext, m, intent1, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                                        "com.app.pukka.generalNotifications",
                                        "General notification"
                                    )
                                )
                            }
                        }
                        //13 - Notification
                        "13" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]?:""
                            val title = remoteData["title"]?:""
                            val user : String = remoteData["user"]?:""
                            /** Parse notification data for type-specific handling **/
                            val pushNotificationData: PushNotificationData? =
                                Gson().fromJson(user, PushNotificationData::class.java)
                            // A null parse, from a missing or empty "user" field, means type 13
                            // posts nothing.
                            if (pushNotificationData != null) {
                                val intent = Intent(applicationContext, NotificationActivity::class.java)
                                // Type 13 sends the payload's _id as eventId, whereas
                                // showEventNotification sends the payload's eventId field.
                                intent.putExtra("eventId", pushNotificationData._id)
                                // Read from the shared field set at the top of this call, so the
                                // value here is "13".
                                intent.putExtra("pushType", MyFirebaseMessagingService.lastPushType)
                                intent.putExtra("isFromNotification", true)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                                val random = Random(System.currentTimeMillis())
                                val m = random.nextInt(1000)

                                notificationManager?.notify(
                                    m, buildNotificationWithDefaults(
                                        title = title,
                                        text = body,
                                        pendingIntent = PendingIntent.getActivity(applicationContext, m, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                                        channelId = "com.app.pukka.generalNotifications",
                                        channelName = "General notification"
                                    )
                                )
                            }
                        }
                        //14 - Block user
                        "14" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body =remoteData["body"]
                            val title =remoteData["title"]
                            val user : String = remoteData["user"]?:""
                            /** Parse notification data for type-specific handling **/
                            val pushNotificationData: PushNotificationData? =
                                Gson().fromJson(user, PushNotificationData::class.java)
                            // No notification is posted. The block is relayed only on the
                            // "userChat" action, with broadCastFrom 4 and the blocked id taken
                            // from _id.
                            if (pushNotificationData != null) {
                                LocalBroadcastManager.getInstance(this)
                                    .sendBroadcast(
                                        Intent("userChat")
                                            .putExtra(
                                                "broadCastFrom",
                                                4
                                            )
                                            .putExtra(
                                                "blockUserId",
                                                pushNotificationData._id
                                            )
                                    )
                            }
                        }
                        //16 refresh stories and profile
                        "16" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body =remoteData["body"]
                            val title =remoteData["title"]
                            val user = remoteData["user"]
                            // Sends two broadcasts and no notification. The "story" broadcast
                            // carries type 4.
                            LocalBroadcastManager.getInstance(this)
                                .sendBroadcast(Intent("story").putExtra("type", 4))
                            LocalBroadcastManager.getInstance(this)
                                .sendBroadcast(Intent("profileRefresh"))
                        }
                        //18 Event notifications
                        "18" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]?:""
                            val title =remoteData["title"]?:""
                            val user : String = remoteData["user"]?:""
                            showEventNotification(body,title,user)
                        }
                        //19 - Profile verification status notification
                        "19" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]?:""
                            val title =remoteData["title"]?:""
                            val user : String = remoteData["user"]?:""
                            showProfileVerificationNotification(body,title,user)
                        }
                        //20 log out
                        "20" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"]
                            val title = remoteData["title"]
                            val user = remoteData["user"]
                            // Logout starts MainActivity in a fresh task first, and then clears
                            // the AppPreferences store.
                            val intent = Intent(applicationContext,MainActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            // Starting from applicationContext relies on the
                            // FLAG_ACTIVITY_NEW_TASK set just above.
                            ContextCompat.startActivity(applicationContext, intent, null)
                            preferences.clearAll()
                        }
                        //21 - Story notification
                        "21" -> {
                            val contractId : String? = remoteData["contract_id"]
                            val body = remoteData["body"] ?: ""
                            val title = remoteData["title"] ?: ""
                            val user: String = remoteData["user"] ?: ""
                            showStoryNotification(body, title, user)
                        }

                        //22 Chat privacy changed
                        "22" -> {
                            val contractId: String? = remoteData["contract_id"]
                            val body = remoteData["body"]
                            val title = remoteData["title"]
                            val user: String = remoteData["user"] ?: ""
                            // A privacy change produces no notification. broadcastChatPrivacy
                            // relays the parsed payload to "userChat" listeners.
                            broadcastChatPrivacy(user)
                        }

                        //Default
                        else -> {
                            // Any unmatched push_type lands here and posts on a separate "Admin"
                            // channel that opens HomeActivity.
                            val body = remoteData["body"]?:""
                            val intent = Intent(this, HomeActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                            val random = Random(System.currentTimeMillis())
                            val m = random.nextInt(1000)

                            notificationManager?.notify(
                                m,
                                buildNotificationWithDefaults(
                                    text = body,
                                    pendingIntent = PendingIntent.getActivity(this, m, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                                    channelId = "com.app.pukka.adminNotifications",
                                    channelName = "Admin"
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onNewToken(token: String) {
    }

    /**
     * Only supplies the app name as the default title. Types 2, 5, 8, 9, 10 and the default branch
     * pass no title and rely on it, while 13, 18, 19 and 21 pass their own.
     */
    private fun buildNotificationWithDefaults(
        title: String = getString(R.string.app_name),
        text: String,
        pendingIntent: PendingIntent,
        channelId: String,
        channelName: String
    ): android.app.Notification = buildNotification(title, text, pendingIntent, channelId, channelName)

    /**
     * NewApi is suppressed because NotificationChannel, getNotificationChannel and
     * createNotificationChannel exist only from API 26, so these calls need API 26 or later at run
     * time.
     */
    @SuppressLint("NewApi")
    fun buildNotification(
        title: String,
        text: String,
        pendingIntent: PendingIntent,
        channelId: String,
        channelName: String
    ): android.app.Notification {
        // The ringtone plays only when stored user data exists and its isSound flag is true. With
        // no stored user, every notification is silent.
        val user : User? = preferences.userData?.user
        if(user!=null && user.isSound) {
            // Any playback exception is printed and swallowed, so the notification is still built
            // and returned.
            try {
                // The android.resource URI built from packageName and the raw resource id points
                // MediaPlayer at the bundled message ringtone.
                val soundUri =
                    Uri.parse("android.resource://" + packageName + "/" + R.raw.message_ringtone)
                // A new MediaPlayer is created for each notification and kept in no field. The
                // completion listener is the only thing attached to it after start.
                val mMediaPlayer = MediaPlayer()
                mMediaPlayer.setDataSource(applicationContext, soundUri)
                mMediaPlayer.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                // The synchronous prepare must finish before start. It reads a local resource, not
                // a network stream.
                mMediaPlayer.prepare()
                mMediaPlayer.start()
                // Registered after start(), so it fires when playback of this clip ends.
                mMediaPlayer.setOnCompletionListener(PlaybackCompletionListener())
            } catch (e: Exception) {
                println(e)
            }
        }

        val manager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // A channel is created only when its id is missing. Once a channel exists, later calls
        // leave its original name, importance and settings unchanged, so different channelName
        // values, or edits to the settings below, have no effect on that device.
        if (manager.getNotificationChannel(channelId) == null) {
            // IMPORTANCE_HIGH lets notifications on this channel appear as heads-up alerts.
            @SuppressLint("WrongConstant") val chan = NotificationChannel(
                channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH
            )
            chan.enableLights(true)
            chan.lightColor = Color.RED
            chan.setShowBadge(true)
            // The channel itself is silent. The only sound is the MediaPlayer clip above, and it
            // plays only when isSound is on.
            chan.setSound(null, null)
            // VISIBILITY_PUBLIC shows the full content on the lock screen.
            chan.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            manager.createNotificationChannel(chan)
        }
        // Below API 26, channels do not apply, so setSound(null), setDefaults(0) and PRIORITY_MAX
        // control sound and priority there. BigTextStyle lets long bodies expand, and
        // setAutoCancel removes the notification once it is tapped.
        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setSmallIcon(GeneralFunctions.applicationIcon)
            .setTicker(title)
            .setColor(ContextCompat.getColor(this, R.color.colorSecondary))
            .setSound(null)
            .setDefaults(0)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        return builder.build()
    }

    /**
     * Type 18: tapping opens NotificationActivity with the payload's eventId and lastPushType,
     * which is "18" by then. A null parse posts nothing, and this path sends no broadcast.
     */
    fun showEventNotification(body: String,title: String,user:String){
        /** Parse notification data for type-specific handling **/
        val pushNotificationData: PushNotificationData? =
            Gson().fromJson(user, PushNotificationData::class.java)
        if (pushNotificationData != null) {
            val intent1 = Intent(applicationContext, NotificationActivity::class.java)
            intent1.putExtra("eventId", pushNotificationData.eventId)
            intent1.putExtra("pushType", MyFirebaseMessagingService.lastPushType)
            intent1.putExtra("isFromNotification", true)
            intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            val random = Random(System.currentTimeMillis())
            val m = random.nextInt(1000)
            notificationManager?.notify(
                m, buildNotificationWithDefaults(
                    title = title,
                    text = body,
                    pendingIntent = PendingIntent.getActivity(applicationContext, m, intent1, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                    channelId = "com.app.pukka.generalNotifications",
                    channelName = "General notification"
                )
            )
        }
    }

    /**
     * Types 6 and 11: chatsRefresh and intentHome are broadcast first, whether or not a
     * notification follows.
     */
    fun showChatNotification(body : String,title : String,user : String){
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("chatsRefresh"))
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("intentHome"))
        val chat = Gson().fromJson<Chat>(user, Chat::class.java)
        // Nothing is posted when Gson yields no chat, or when the chat's conversation equals the
        // one stored in ApplicationGlobal.conversationId.
        if (chat != null && chat.conversationId !=ApplicationGlobal.conversationId) {
            // receiverName is filled from displayName on the parsed object before it is placed in
            // the intent, so MessageActivity receives both.
            chat.receiverName = chat.displayName
            val intent1 = Intent(applicationContext, MessageActivity::class.java)
            intent1.putExtra("userData", chat)
            // from 1 marks the one-to-one path. Both group types pass 0.
            intent1.putExtra("from", 1)
            intent1.putExtra("isFromNotification",true)
            intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            val random = Random(System.currentTimeMillis())
            val m = random.nextInt(1000)
            // The payload title is used unchanged here, unlike the group types, which prefix the
            // group name.
            notificationManager?.notify(
                m,
                buildNotification(
                    title,
                    body,
                    PendingIntent.getActivity(applicationContext, m, intent1, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                    "com.app.pukka.generalNotifications",
                    "General notification"
                )
            )
        }
    }

    /**
     * Type 22: the whole parsed PushNotificationData goes out as the "chatPrivacy" extra with
     * broadCastFrom 5. Blocks use the same "userChat" action with broadCastFrom 4, so receivers
     * must branch on that number.
     */
    fun broadcastChatPrivacy(user: String) {
        val pushNotificationData: PushNotificationData? =
            Gson().fromJson(user, PushNotificationData::class.java)
        if (pushNotificationData != null) {
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(
                    Intent("userChat")
                        .putExtra("chatPrivacy", pushNotificationData)
                        .putExtra("broadCastFrom", 5)
                )
        }
    }

    /**
     * Type 19: verifiedUser is sent both in a live "profileVerification" broadcast and in the
     * HomeActivity intent (FROM 6) opened on tap. An open screen and a later tap therefore get the
     * same status.
     */
    fun showProfileVerificationNotification(body: String, title: String, user: String) {
        /** Parse notification data for type-specific handling **/
        val pushNotificationData: PushNotificationData? =
            Gson().fromJson(user, PushNotificationData::class.java)
        if (pushNotificationData != null) {
            val intent1 = Intent(applicationContext, HomeActivity::class.java)
            intent1.putExtra("FROM", 6)
            intent1.putExtra("profileStatus", pushNotificationData.verifiedUser)
            intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            // The broadcast is sent before the notification is posted, so an open screen updates
            // even if the user never taps.
            LocalBroadcastManager.getInstance(applicationContext)
                .sendBroadcast(
                    Intent("profileVerification")
                        .putExtra("profileStatus", pushNotificationData.verifiedUser)
                )

            val random = Random(System.currentTimeMillis())
            val m = random.nextInt(1000)

            notificationManager?.notify(
                m, buildNotificationWithDefaults(
                    title = title,
                    text = body,
                    pendingIntent = PendingIntent.getActivity(applicationContext, m, intent1, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE),
                    channelId = "com.app.pukka.generalNotifications",
                    channelName = "General notification"
                )
            )
        }
    }

    /**
     * Type 21: tapping opens DeepLinkActivity with linkType 1 and the payload's storyId. Nothing
     * is broadcast, and a null parse posts nothing.
     */
    fun showStoryNotification(body: String, title: String, user: String) {
        val pushNotificationData: PushNotificationData? =
            Gson().fromJson(user, PushNotificationData::class.java)
        if (pushNotificationData != null) {
            val intent = Intent(applicationContext, DeepLinkActivity::class.java)
            intent.putExtra("", pushNotificationData.storyId)
            intent.putExtra("linkType", 1)
            intent.putExtra("isFromNotification", true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            val rand = Random(System.currentTimeMillis())
            val m = rand.nextInt(1000)

            notificationManager?.notify(
                m,
                buildNotificationWithDefaults(
                    title = title,
                    text = body,
                    pendingIntent = PendingIntent.getActivity(
                        applicationContext,
                        m,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    ),
                    channelId = "com.app.pukka.generalNotifications",
                    channelName = "General notification"
                )
            )
        }
    }

}
