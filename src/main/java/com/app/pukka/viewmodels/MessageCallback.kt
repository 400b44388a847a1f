/*
 * Handles the reply to an InstagramViewModel request whose success body carries a message, and
 * publishes that text to the view model's message LiveData. Failure statuses post the error body's
 * text. Exceptions and transport failures post no_internet or retrofit_failure, depending on
 * whether the throwable is an IOException. isLoading is cleared first on every path.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

@Suppress("UNCHECKED_CAST")
class MessageCallback(
    private val viewModel: InstagramViewModel
) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val statusCode = response.code()
            // classifies the HTTP status code
            val pojo = androidx.camera.core.impl.utils.d.A(statusCode)
            if (pojo.isSuccess) {
                response.body()?.let {
                    val result = it as SimpleSuccessResponse
                    // The cast assumes the success body is a SimpleSuccessResponse. Any other type
                    // throws ClassCastException, which the catch turns into retrofit_failure.
                    viewModel.message.value = result.message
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

    /**
     * Called for failures that produced no Response, so there is no error body to read and only
     * the exception type decides the message.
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
