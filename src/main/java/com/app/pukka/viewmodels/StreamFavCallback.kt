/*
 * Publishes the users list from the success body of a LiveStreamViewModel request to favUsers. An
 * expired session sets sessionExpired and skips the error body; other failure statuses post that
 * body's text. isLoading is cleared at the start of each handler. Exceptions and transport
 * failures post no_internet or retrofit_failure, depending on whether they are IOExceptions.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.StreamFavResponseModel
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

@Suppress("UNCHECKED_CAST")
class StreamFavCallback(private val viewModel: LiveStreamViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val statusCode = response.code()
            // classifies the HTTP status code
            val pojo = androidx.camera.core.impl.utils.d.A(statusCode)
            if (pojo.isSuccess) {
                response.body()?.let {
                    val result = it as StreamFavResponseModel
                    // A null body skips this block and falls through to the session and error-body
                    // checks below.
                    viewModel.favUsers.value = result.data.users
                    return
                }
            }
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
            val errorMessage = when (e) {
                is IOException -> R.string.no_internet
                else -> R.string.retrofit_failure
            }
            // This runs for anything thrown inside the try, such as a failed cast or a failed
            // error-body read, so the user always gets some message.
            viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = errorMessage))
        }
    }

    /**
     * Receives failures that produced no Response, so the throwable's type is the only input to
     * the message.
     */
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
