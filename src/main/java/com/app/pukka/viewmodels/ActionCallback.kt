/*
 * Handles the reply to an InstagramViewModel request. onSuccess clears isLoading and checks the
 * status flags returned for the HTTP code. A success status with a body sets codeRequestSuccess;
 * any other outcome reads the error body and posts its text as errorMessage. Exceptions thrown
 * along the way, and transport failures passed to onError, post a string resource instead:
 * no_internet for an IOException, retrofit_failure for everything else.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

@Suppress("UNCHECKED_CAST")
class ActionCallback(private val viewModel: InstagramViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            // Assigning value calls LiveData.setValue, which must run on the main thread. The
            // error below goes through postValue and arrives on a later main-thread pass, so
            // observers see loading cleared before the message.
            viewModel.isLoading.value = false
            val statusCode = response.code()
            // classifies the HTTP status code
            val pojo = androidx.camera.core.impl.utils.d.A(statusCode)
            // There is no session-expired branch here, so an expired session is reported through
            // the error body like any other failure.
            if (pojo.isSuccess) {
                response.body()?.let {
                    val result = it as SimpleSuccessResponse
                    viewModel.codeRequestSuccess.value = true
                    return
                }
            }
            // error text read from the error body
            val error = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(errorMessage = error)
            )

        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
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
