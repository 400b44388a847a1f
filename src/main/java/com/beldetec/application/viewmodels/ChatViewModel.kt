/*
 * Runs one chat conversation for the UI by combining paged REST loads through ChatInteractor with
 * a Socket.IO connection used for live sending and receiving. Outgoing text, GIF, gift and
 * location messages are first posted to newMessageLiveData as local copies marked isSending, then
 * emitted as sendMessage. Images and videos split this into an add call for the local copy and a
 * separate send call. connectSocket must run before any emit, and the shared
 * ApplicationGlobal.conversationId it sets is read by every payload. disconnectSocket tears the
 * connection down and clears that id.
 */
package com.beldetec.application.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.interactors.ChatInteractor
import com.app.pukka.repository.models.Gift
import com.app.pukka.repository.models.GroupChatData
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

/**
 * Exposes results only through LiveData fields, so the screen observes them and never reads the
 * socket directly.
 */
class ChatViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on first use, so a view model that never loads or reports anything builds no
     * interactor.
     */
    private val chatInteractor by lazy {
        ChatInteractor()
    }

    /**
     * Gets the sender's own messages at once, before the server has seen them.
     */
    val newMessageLiveData = MutableLiveData<Message>()
    /**
     * receivedMessage, groupChatData and typingStatus are written outside this class, by the
     * listeners and callbacks that are handed this view model.
     */
    val receivedMessage = MutableLiveData<Message>()
    val groupChatData = MutableLiveData<GroupChatData>()
    val typingStatus = MutableLiveData<Boolean>()
    /**
     * Set locally right after the delete is emitted, without waiting for the server.
     */
    val deletedMessageIds = MutableLiveData<List<String>>()
    val finished = MutableLiveData<Boolean>()

    /**
     * No time zone is set, so createdAt is device-local time with no offset suffix, in the shape
     * yyyy-MM-ddTHH:mm:ss.
     */
    private val sdfTime by lazy {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    }

    /**
     * Null until connectSocket runs; every emit uses a safe call, so emits before that do nothing,
     * though the local copy is still posted.
     */
    var socket: Socket? = null

    /**
     * leaveConversation is emitted before disconnect so it goes out while the link is still up.
     * The off calls drop each handler registered in connectSocket so they cannot fire for this
     * socket later. Clearing the global id makes later payloads lose conversationId, because
     * org.json removes a key that is put with null.
     */
    fun disconnectSocket() {
        socket?.emit("leaveConversation")
        socket?.disconnect()
        socket?.off("connect")
        socket?.off("disconnect")
        socket?.off("connect_error")
        socket?.off("receiveMessage")
        socket?.off("receiveLikedMessage")
        socket?.off("receiveTypingStatus")
        socket?.off("receiveDeletedMessage")
        ApplicationGlobal.conversationId = null
    }

    /**
     * The page size is fixed at 30 and the page number goes as a string. refreshing is only raised
     * when showRefresh is set, and the request's disposable is kept in disposables.
     */
    fun loadMessages(conversationId: String, page: Int, showRefresh: Boolean) {
        if (showRefresh)
            refreshing.value = true

        disposables.add(
            chatInteractor.getMessages(
                perPage = "30",
                page = page.toString(),
                conversationId = conversationId,
                callback = GroupChatCallback(this)
            )
        )
    }

    /**
     * Asks for messages by member list rather than by conversation id. The list has two entries:
     * the given members string and the current user's id. The !! throws if no user data is stored.
     */
    fun loadGroupChat(members: String, page: Int, showRefresh: Boolean) {
        val users = ArrayList<String>()
        users.add(members)
        users.add(preferences.getUserData()!!.user._id)

        if (showRefresh) {
            refreshing.value = true
        }

        disposables.add(
            chatInteractor.getMessagesByMembers(
                perPage = "30",
                page = page.toString(),
                callback = ChatMessageCallback(this, page),
                isConversations = false,
                users = users
            )
        )
    }

    /**
     * Calling disconnectSocket first means repeated calls never keep two sockets or duplicate
     * listeners. For example, token abc and id 42 give the query token=abc&conversationId=42. A
     * missing token becomes an empty value.
     */
    @Throws(URISyntaxException::class)
    fun connectSocket(mConversationId: String) {
        disconnectSocket()
        ApplicationGlobal.conversationId = mConversationId

        val builder = IO.Options()
        builder.query = "token=" + (preferences.preferences.getString("accessToken", "") ?: "") +
                "&conversationId=" + mConversationId

        // The chat server address can be set with the pukka.socket.url system property.
        val mUri = URI(System.getProperty("pukka.socket.url", "https://api.sample-chat.example/")!!)

        // The URI constructor above throws URISyntaxException for a malformed address, which is
        // what the @Throws declares.
        socket = IO.socket(mUri, builder)
        socket?.connect()

        socket?.on("connect", ConnectListener())
        socket?.on("disconnect", DisconnectListener())
        socket?.on("connect_error", ConnectErrorListener())
        socket?.on("receiveMessage", ReceiveMessageListener(this))
        socket?.on("receiveLikedMessage", ReceiveLikedMessageListener(this))
        socket?.on("receiveTypingStatus", TypingStatusListener(this))
        socket?.on("receiveDeletedMessage", DeletedMessageListener(this))
    }

    /**
     * Sends all ids in one JSONArray under the key messageId, even when several are deleted.
     */
    fun deleteMessages(messages: ArrayList<String>) {
        val messageData = JSONObject()
        val jsonArray = JSONArray(messages)

        messageData.put("conversationId", ApplicationGlobal.conversationId)
        messageData.put("messageId", jsonArray)
        messageData.put("userId", preferences.getUserData()!!.user._id)

        socket?.emit("deleteMessage", messageData)
        deletedMessageIds.value = messages
    }

    /**
     * A fresh random uuid is put both in the local copy and in the payload, so the two share one
     * identifier.
     */
    fun sendGiphyMessage(giphyId: String) {
        val uuid = UUID.randomUUID().toString()
        val message =
            com.app.pukka.repository.models.Message(
                sentByMe = true,
                messageType = "GIPHY",
                giphyId = giphyId,
                createdAt = sdfTime.format(Calendar.getInstance().time),
                isSending = true,
                uuid = uuid
            )

        // Setting value instead of posting requires the main thread, as in every sender here.
        newMessageLiveData.value = message

        val messageData = JSONObject()
        messageData.put("conversationId", ApplicationGlobal.conversationId)
        messageData.put("giphyId", message.giphyId)
        messageData.put("messageType", message.messageType)
        messageData.put("timezone", ApplicationGlobal.timeZoneId)
        messageData.put("uuid", message.uuid)

        socket?.emit("sendMessage", messageData)
    }

    @Throws(JSONException::class)
    fun sendGiftMessage(gift: Gift) {
        val uuid = UUID.randomUUID().toString()
        val message = com.app.pukka.repository.models.Message(
            sentByMe = true,
            messageType = "GIFT",
            giftId = gift,
            createdAt = sdfTime.format(Calendar.getInstance().time),
            isSending = true,
            uuid = uuid
        )

        newMessageLiveData.value = message

        val messageData = JSONObject()
        messageData.put("conversationId", ApplicationGlobal.conversationId)
        // For a custom tip the coins are sent and giftId is empty. For a catalogue gift
        // customCoins is 0 and giftId is the gift's _id. A custom tip of 50 coins thus sends
        // customCoins 50 with giftId "".
        messageData.put("customCoins", message.giftId.run { if (isCustomTip) coinsAmount else 0 })
        messageData.put("giftId", message.giftId.run { if (isCustomTip) "" else _id })
        messageData.put("messageType", message.messageType)
        messageData.put("timezone", ApplicationGlobal.timeZoneId)
        messageData.put("uuid", message.uuid)

        socket?.emit("sendMessage", messageData)
    }

    /**
     * Only shows the image locally; nothing is emitted. The model keeps just the file name, so
     * /a/b/pic.jpg becomes pic.jpg. No uuid is set.
     */
    fun addImageMessage(image: String, text: String, showOnce: Boolean) {
        val message = Message(
            sentByMe = true,
            messageType = if (showOnce) "IMAGE_EXPIRY" else "IMAGE",
            imageUrl = File(image).name,
            mediaText = text,
            showOnce = showOnce,
            isSending = true,
            createdAt = sdfTime.format(Calendar.getInstance().time)
        )

        newMessageLiveData.value = message
    }

    /**
     * Emits without a uuid and without touching LiveData; the local copy comes from
     * addImageMessage.
     */
    fun sendImageMessage(imageUrl: String, text: String, showOnce: Boolean) {
        val messageData = JSONObject()
        messageData.put("conversationId", ApplicationGlobal.conversationId)
        messageData.put("imageUrl", imageUrl)
        messageData.put("showOnce", showOnce)
        messageData.put("mediaText", text)
        messageData.put("messageType", if (showOnce) "IMAGE_EXPIRY" else "IMAGE")
        messageData.put("timezone", ApplicationGlobal.timeZoneId)

        socket?.emit("sendMessage", messageData)
    }

    /**
     * Makes no local change; any visible like has to come back through the receiveLikedMessage
     * listener.
     */
    fun likeMessage(msgId: String) {
        val messageData = JSONObject()
        messageData.put("conversationId", ApplicationGlobal.conversationId)
        messageData.put("messageId", msgId)
        messageData.put("userId", preferences.getUserData()!!.user._id)

        socket?.emit("likeMessage", messageData)
    }

    /**
     * The coordinates are kept twice: an ArrayList for the local model and a JSONArray for the
     * payload. Both are ordered latitude then longitude, so 10.5, 20.25 gives [10.5, 20.25].
     */
    @Throws(JSONException::class)
    fun sendLocationMessage(latitude: Double, longitude: Double) {
        val coordinates = ArrayList<Double>()
        val coordinatesArray = JSONArray()
        coordinates.add(latitude)
        coordinatesArray.put(latitude)
        coordinates.add(longitude)
        coordinatesArray.put(longitude)

        val uuid = UUID.randomUUID().toString()
        val message = Message(
            sentByMe = true,
            messageType = "LOCATION",
            coordinates = coordinates,
            createdAt = sdfTime.format(Calendar.getInstance().time),
            isSending = true,
            uuid = uuid
        )

        newMessageLiveData.value = message

        val messageData = JSONObject()
        messageData.put("conversationId", ApplicationGlobal.conversationId)
        messageData.put("coordinates", coordinatesArray)
        messageData.put("messageType", message.messageType)
        messageData.put("timezone", ApplicationGlobal.timeZoneId)
        messageData.put("uuid", message.uuid)

        socket?.emit("sendMessage", messageData)
    }

    fun sendTextMessage(message: String) {
        val uuid = UUID.randomUUID().toString()
        val chatMessage = Message(
            message = message,
            sentByMe = true,
            messageType = "TEXT",
            createdAt = sdfTime.format(Calendar.getInstance().time),
            isSending = true,
            uuid = uuid
        )

        newMessageLiveData.value = chatMessage

        val messageData = JSONObject()
        messageData.put("conversationId", ApplicationGlobal.conversationId)
        messageData.put("message", chatMessage.message)
        messageData.put("messageType", chatMessage.messageType)
        messageData.put("timezone", ApplicationGlobal.timeZoneId)
        messageData.put("uuid", chatMessage.uuid)

        socket?.emit("sendMessage", messageData)
    }

    /**
     * The server receives the flag under the key isType, not isTyping.
     */
    @Throws(JSONException::class)
    fun sendTypingStatus(isTyping: Boolean) {
        val messageData = JSONObject()
        messageData.put("conversationId", ApplicationGlobal.conversationId)
        messageData.put("isType", isTyping)
        messageData.put("userId", preferences.getUserData()!!.user._id)

        socket?.emit("typing", messageData)
    }

    /**
     * Unlike addImageMessage, the full path given is stored as videoUrl.
     */
    fun addVideoMessage(file: String, text: String, showOnce: Boolean) {
        val message = Message(
            sentByMe = true,
            messageType = if (showOnce) "VIDEO_EXPIRY" else "VIDEO",
            videoUrl = file,
            mediaText = text,
            showOnce = showOnce,
            isSending = true,
            createdAt = sdfTime.format(Calendar.getInstance().time)
        )

        newMessageLiveData.value = message
    }

    /**
     * The imageUrl parameter is sent under the videoUrl key.
     */
    fun sendVideoMessage(imageUrl: String, text: String, showOnce: Boolean) {
        val messageData = JSONObject()
        messageData.put("conversationId", ApplicationGlobal.conversationId)
        messageData.put("videoUrl", imageUrl)
        messageData.put("mediaText", text)
        messageData.put("showOnce", showOnce)
        messageData.put("messageType", if (showOnce) "VIDEO_EXPIRY" else "VIDEO")
        messageData.put("timezone", ApplicationGlobal.timeZoneId)

        socket?.emit("sendMessage", messageData)
    }

    /**
     * The request goes through chatInteractor instead of the socket, and its disposable joins
     * disposables.
     */
    fun reportMessage(messageId: String) {
        disposables.add(
            chatInteractor.reportMessage(messageId, object : ApiCallback {
                // On success the body is discarded. An expired session raises sessionExpired, and
                // any other failure posts the parsed error body.
                override fun onSuccess(response: Response<*>) {
                    refreshing.value = false
                    try {
                        val networkResponse = androidx.camera.core.impl.utils.d.A(response.code())
                        if (networkResponse.isSuccess) {
                            val body = response.body()
                            if (body != null) {
                                // A successful body carries nothing to show
                                body as SimpleSuccessResponse
                            }
                            return
                        }
                        if (networkResponse.isSessionExpired)
                            sessionExpired.value = true
                        else
                            errorMessage.postValue(
                                RetrofitErrorMessage(
                                    errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)
                                )
                            )
                    } catch (e: Exception) {
                        // Reached for any exception in the handling above, including a null
                        // errorBody hitting the !!. That case is not an IOException, so
                        // retrofit_failure is shown.
                        e.printStackTrace()
                        refreshing.value = false
                        refreshing.value = false
                        errorMessage.postValue(
                            RetrofitErrorMessage(
                                errorResId = e.takeUnless { e is IOException }
                                    ?.run { com.app.pukka.R.string.retrofit_failure }
                                    ?: com.app.pukka.R.string.no_internet
                            )
                        )
                    }
                }

                // takeUnless yields null for an IOException, so the elvis picks no_internet. Every
                // other throwable maps to retrofit_failure. postValue is used here, so this may
                // run off the main thread.
                override fun onError(t: Throwable) {
                    t.printStackTrace()
                    refreshing.value = false
                    refreshing.value = false
                    errorMessage.postValue(
                        RetrofitErrorMessage(
                            errorResId = t.takeUnless { t is IOException }
                                ?.run { com.app.pukka.R.string.retrofit_failure }
                                ?: com.app.pukka.R.string.no_internet
                        )
                    )
                }
            })
        )
    }

    /** Leaves the group (an admin's leaving is marked); finished reports it done. */
    fun exitGroup(conversationId: String, isAdmin: Boolean) {
        // isLoading is raised before the request; clearing it and setting finished are left to the
        // callback, which gets this view model.
        isLoading.value = true
        disposables.add(chatInteractor.leaveGroup(conversationId, isAdmin, SimpleSuccessCallback(this)))
    }
}
