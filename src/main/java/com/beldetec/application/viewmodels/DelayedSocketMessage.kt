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
     * This waits 700 ms before posting, and only args[0] is read. postValue allows the call from
     * any coroutine thread.
     */
    suspend fun send() {
        delay(700)

        // ✅ Thread-safe UI update
        (viewModel.newMessageLiveData as MutableLiveData<Message>).postValue(
            Gson()
                .fromJson(args[0].toString(), Message::class.java)
        )
    }
}
