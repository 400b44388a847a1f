package com.beldetec.application.viewmodels

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.app.pukka.repository.models.Message
import com.google.gson.Gson
import io.socket.emitter.Emitter
import kotlinx.coroutines.launch
import org.json.JSONObject

/*
 * The chat socket's events, as ChatViewModel.connectSocket registers them. Socket.IO calls them on
 * its own thread: messages go to the main thread one by one (postValue would keep only the last of
 * those that arrive together); states are updated with postValue.
 */

private const val TAG = "ChatSocket"

class ConnectListener : Emitter.Listener {
    override fun call(vararg args: Any?) {
        Log.d(TAG, "connected")
    }
}

class DisconnectListener : Emitter.Listener {
    override fun call(vararg args: Any?) {
        Log.d(TAG, "disconnected")
    }
}

class ConnectErrorListener : Emitter.Listener {
    override fun call(vararg args: Any?) {
        Log.e(TAG, "connect error: ${args.firstOrNull()}")
    }
}

/** A new message of the conversation goes to newMessageLiveData. */
class ReceiveMessageListener(private val viewModel: ChatViewModel) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        val payload = args.filterNotNull().toTypedArray()
        if (payload.isEmpty()) return
        viewModel.viewModelScope.launch { DelayedSocketMessage(viewModel, payload).send() }
    }
}

/** A liked message, with who liked it, goes to receivedMessage. */
class ReceiveLikedMessageListener(private val viewModel: ChatViewModel) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        val data = args.firstOrNull() ?: return
        viewModel.viewModelScope.launch { viewModel.receivedMessage.value = Gson().fromJson(data.toString(), Message::class.java) }
    }
}

/** The other side's typing state ({"isType": Boolean}) goes to typingStatus. */
class TypingStatusListener(private val viewModel: ChatViewModel) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        val data = args.firstOrNull() as? JSONObject ?: return
        viewModel.typingStatus.postValue(data.optBoolean("isType"))
    }
}

/** The ids of deleted messages ({"messageId": [..]}) go to deletedMessageIds. */
class DeletedMessageListener(private val viewModel: ChatViewModel) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        val data = args.firstOrNull() as? JSONObject ?: return
        val ids = data.optJSONArray("messageId") ?: return
        viewModel.deletedMessageIds.postValue(Gson().fromJson<List<String>>(ids.toString(), StringListTypeToken().type))
    }
}
