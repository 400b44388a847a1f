package com.beldetec.application.viewmodels

import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.Message
import com.google.gson.Gson
import kotlinx.coroutines.delay

class DelayedSocketMessage(
    private val viewModel: ChatViewModel,
    private val args: Array<Any>
) {

    /**
     * This waits 700 ms before handing the message on, and only args[0] is read. It runs in the
     * view model's scope (the main thread), so every message reaches the observers: postValue kept
     * only the last of the messages posted before the main thread ran.
     */
    suspend fun send() {
        delay(700)

        (viewModel.newMessageLiveData as MutableLiveData<Message>).value =
            Gson()
                .fromJson(args[0].toString(), Message::class.java)
    }
}
