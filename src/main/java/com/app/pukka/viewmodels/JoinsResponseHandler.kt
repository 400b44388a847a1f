/*
 * Turns the reply to a LiveStreamViewModel request into an update of joinedList. onSuccess clears
 * isLoading. For a success status with a JoinsRequestResponseModel body, it publishes the list
 * nested inside the body's data. An expired session sets sessionExpired, and any other reply posts
 * the error body as errorMessage. onError and exceptions post no_internet for an IOException, else
 * retrofit_failure.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.JoinsRequestResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class JoinsResponseHandler(val viewModel: LiveStreamViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val pojo = androidx.camera.core.impl.utils.d.A(response.raw().code)
            if (pojo.isSuccess) {
                val model = response.body() as JoinsRequestResponseModel?
                if (model != null) {
                    // If data or its inner data is null, the !! throws a NullPointerException, so
                    // the catch posts retrofit_failure and joinedList keeps its old value.
                    viewModel.joinedList.value = model.data?.data!!
                    return
                }
            }
            // A success status without a body is handled like a failed call
            if (pojo.isSessionExpired) {
                viewModel.sessionExpired.value = true
            } else {
                viewModel.errorMessage.postValue(RetrofitErrorMessage(errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = if (e is IOException) R.string.no_internet else R.string.retrofit_failure))
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.isLoading.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }
}
