/*
 * Reports to ChatViewModel the outcome of a request answered with a SimpleSuccessResponse, using
 * isLoading rather than refreshing as its busy flag. Success sets finished, an expired session
 * sets sessionExpired, and other responses or exceptions post an error message.
 */
package com.beldetec.application.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import java.io.IOException
import retrofit2.Response

class SimpleSuccessCallback(private val viewModel: ChatViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        val apiError = viewModel.errorMessage
        viewModel.isLoading.value = false
        try {
            val pojoResponse = d.A(response.code())
            when {
                pojoResponse.isSuccess && response.body() != null -> {
                    // The cast result is unused, but a body of another type still throws
                    // ClassCastException here, which skips finished and posts retrofit_failure.
                    response.body() as SimpleSuccessResponse
                    viewModel.finished.value = true
                }
                pojoResponse.isSessionExpired                     -> viewModel.sessionExpired.value = true
                else                                              -> {
                    // A null errorBody makes the !! throw, so the catch posts retrofit_failure.
                    val errorMessage = d.T(response.errorBody()!!)
                    apiError.postValue(RetrofitErrorMessage(null, errorMessage))
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            viewModel.isLoading.value = false
            apiError.postValue(RetrofitErrorMessage(if (exception is IOException) R.string.no_internet else R.string.retrofit_failure))
        }
    }

    override fun onError(exception: Throwable) {
        exception.printStackTrace()
        viewModel.isLoading.value = false
        // postValue hands the message to observers later on the main thread, while isLoading
        // changes at once.
        viewModel.errorMessage.postValue(RetrofitErrorMessage(if (exception is IOException) R.string.no_internet else R.string.retrofit_failure))
    }

}
