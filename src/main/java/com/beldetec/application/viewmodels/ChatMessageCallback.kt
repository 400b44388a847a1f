/*
 * Turns the chat request's response into ChatViewModel state. A successful call with a body
 * connects the socket for the returned conversation, publishes the chat data and may broadcast to
 * story listeners. An expired session sets sessionExpired, and any other response posts the
 * server's error text. Exceptions thrown during handling, and failures passed to onError, post
 * no_internet for an IOException and retrofit_failure otherwise.
 */
package com.beldetec.application.viewmodels

import android.content.Intent
import androidx.camera.core.impl.utils.d
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.models.GroupChatResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.views.activities.MessageActivity
import java.io.IOException
import retrofit2.Response

/**
 * storyFlag only gates the story broadcast: a value of 0 allows it.
 */
class ChatMessageCallback(private val viewModel: ChatViewModel, private val storyFlag: Int) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        val refreshing = viewModel.refreshing
        val apiError = viewModel.errorMessage
        refreshing.value = false
        try {
            // Only the isSuccess and isSessionExpired flags of this result are read, and they
            // choose among the three branches below in order.
            val pojoResponse = d.A(response.code())
            when {
                pojoResponse.isSuccess && response.body() != null -> {
                    val model = response.body() as GroupChatResponseModel
                    viewModel.connectSocket(model.data.conversationId)
                    viewModel.groupChatData.value = model.data
                    // This is sent after groupChatData is set, and only while
                    // MessageActivity.isChat holds. The broadcast stays inside the app process.
                    if (storyFlag == 0 && MessageActivity.isChat) LocalBroadcastManager.getInstance(viewModel.getApplication())
                        .sendBroadcast(Intent("story").putExtra("type", 1))
                }
                pojoResponse.isSessionExpired -> {
                    viewModel.sessionExpired.value = true
                }
                else -> {
                    // If errorBody() is null, the !! throws and the catch below posts
                    // retrofit_failure instead of a server message.
                    val errorMessage = d.T(response.errorBody()!!)
                    apiError.postValue(RetrofitErrorMessage(null, errorMessage))
                }
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
            refreshing.value = false
            refreshing.value = false
            // This also catches a ClassCastException when the body is not a
            // GroupChatResponseModel, which posts retrofit_failure.
            apiError.postValue(RetrofitErrorMessage(if (exception is IOException) R.string.no_internet else R.string.retrofit_failure))

        }

    }

    override fun onError(exception: Throwable) {
        exception.printStackTrace()
        viewModel.refreshing.value = false
        viewModel.refreshing.value = false
        viewModel.errorMessage.postValue(RetrofitErrorMessage(if (exception is IOException) R.string.no_internet else R.string.retrofit_failure))
    }

}
