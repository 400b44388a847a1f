/*
 * Handles the reply to a GiftsViewModel request and maps it onto the view model's LiveData fields.
 * onSuccess clears isLoading, then branches on the status flags. A success with a body sets
 * giftsLoaded, an expired session sets sessionExpired, and any other outcome posts the error
 * body's text. Exceptions inside onSuccess and failures passed to onError both post a string
 * resource, chosen by whether the throwable is an IOException.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

@Suppress("UNCHECKED_CAST")
class GroupCallback(private val viewModel: GiftsViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val statusCode = response.code()
            // classifies the HTTP status code
            val pojo = androidx.camera.core.impl.utils.d.A(statusCode)
            if (pojo.isSuccess) {
                response.body()?.let {
                    val result = it as SimpleSuccessResponse
                    viewModel.giftsLoaded.value = true
                    return
                }
            }
            // This is checked only after the success branch failed to return. An expired session
            // skips reading the error body and shows no message.
            if (pojo.isSessionExpired) {
                viewModel.sessionExpired.value = true
                return
            } else {
                // error text read from the error body
                val error = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)
                viewModel.errorMessage.postValue(
                    RetrofitErrorMessage(errorMessage = error)
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            // For example, a SocketTimeoutException is an IOException and yields no_internet,
            // while a ClassCastException from the body cast yields retrofit_failure.
            val errorMessage = when (e) {
                is IOException -> R.string.no_internet
                else -> R.string.retrofit_failure
            }
            viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = errorMessage))
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.isLoading.value = false
        val errorMessage = when (t) {
            is IOException -> R.string.no_internet
            else -> R.string.retrofit_failure
        }
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = errorMessage))
    }

}
