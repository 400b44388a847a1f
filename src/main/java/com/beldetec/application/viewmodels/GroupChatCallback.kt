/*
 * Turns the group chat response into ChatViewModel state. A successful call with a body connects
 * the socket for its conversation and publishes the data, an expired session sets sessionExpired,
 * and other responses post the server's error text. Exceptions thrown during handling, and
 * failures passed to onError, post no_internet for an IOException and retrofit_failure otherwise.
 */
package com.beldetec.application.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.GroupChatResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import java.io.IOException
import retrofit2.Response

class GroupChatCallback(private val viewModel: ChatViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        val refreshing = viewModel.refreshing
        val apiError = viewModel.errorMessage
        refreshing.value = false
        try {
            val pojoResponse = d.A(response.code())
            when {
                pojoResponse.isSuccess && response.body() != null -> {
                    val model = response.body() as GroupChatResponseModel
                    // connectSocket runs before groupChatData is set, so if it throws, the data
                    // stays unchanged and control goes to the catch.
                    viewModel.connectSocket(model.data.conversationId)
                    viewModel.groupChatData.value = model.data
                    // A null message list posts nothing. Only a non-null, empty list posts
                    // st_messages, and it goes to viewModel.apiError, not to errorMessage, which
                    // the local apiError refers to.
                    if (model.data.messages != null) {
                        if (model.data.messages!!.isEmpty()) {
                            viewModel.apiError.postValue(RetrofitErrorMessage(R.string.st_messages))
                        }
                    }
                }
                pojoResponse.isSessionExpired        -> viewModel.sessionExpired.value = true
                else                                 -> {
                    val errorMessage = d.T(response.errorBody()!!)
                    apiError.postValue(RetrofitErrorMessage(null, errorMessage))
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            refreshing.value = false
            refreshing.value = false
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
