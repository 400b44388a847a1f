/*
 * Handles the reply to a StoriesViewModel action whose success needs no data: a success status
 * with a body returns right after loading is cleared. An expired session sets sessionExpired, and
 * any other failure status posts the error body's text. Exceptions and transport failures post
 * no_internet or retrofit_failure. This callback clears the view model's loading field, not
 * isLoading.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

@Suppress("UNCHECKED_CAST")
class SimpleActionCallback(
    private val viewModel: StoriesViewModel
) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            // setValue must run on the main thread. The errors below use postValue, so observers
            // see loading cleared before the message arrives.
            viewModel.loading.value = false
            val statusCode = response.code()
            // classifies the HTTP status code
            val pojo = androidx.camera.core.impl.utils.d.A(statusCode)
            if (pojo.isSuccess) {
                response.body()?.let {
                    // The cast only checks the body type. A body of another type throws
                    // ClassCastException and ends as retrofit_failure.
                    val result = it as SimpleSuccessResponse
                    return
                }
            }
            // Reached for a failure status or a success status with a null body. Only the
            // expired-session case avoids reading the error body.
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
            viewModel.loading.value = false
            val errorMessage = when (e) {
                is IOException -> R.string.no_internet
                else -> R.string.retrofit_failure
            }
            viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = errorMessage))
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.loading.value = false
        val errorMessage = when (t) {
            is IOException -> R.string.no_internet
            else -> R.string.retrofit_failure
        }
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = errorMessage))
    }
}
