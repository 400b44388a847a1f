/*
 * Handles the reply to a single-story request for StoriesViewModel. A success body's data is
 * published to singleStory, an expired session sets sessionExpired, and other failures post the
 * error body's text. isLoading is cleared before the try, so it is reset even if reading the
 * status throws. Exceptions and transport failures also set actionDone, then post no_internet or
 * retrofit_failure by exception type.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SingleStoryResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

@Suppress("UNCHECKED_CAST")
class StorySingleCallback(private val viewModel: StoriesViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        viewModel.isLoading.value = false
        try {
            val statusCode = response.code()
            // classifies the HTTP status code
            val pojo = androidx.camera.core.impl.utils.d.A(statusCode)
            if (pojo.isSuccess) {
                response.body()?.let {
                    val singleStoryResponse = it as SingleStoryResponse
                    // A null data field throws at !!, so the catch runs: isLoading goes false,
                    // actionDone goes true and retrofit_failure is posted.
                    viewModel.singleStory.value = singleStoryResponse.data!!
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
            // actionDone is set only on these failure paths. A success, or a failure reported
            // through the error body, leaves it unchanged.
            viewModel.actionDone.value = true
            val errorMessage = when (e) {
                is IOException -> R.string.no_internet
                else -> R.string.retrofit_failure
            }
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(errorResId = errorMessage)
            )
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.isLoading.value = false
        // There is no Response here, so the throwable's type alone picks the message. For example,
        // an UnknownHostException is an IOException and shows no_internet.
        viewModel.actionDone.value = true
        val errorMessage = when (t) {
            is IOException -> R.string.no_internet
            else -> R.string.retrofit_failure
        }
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = errorMessage))
    }
}
