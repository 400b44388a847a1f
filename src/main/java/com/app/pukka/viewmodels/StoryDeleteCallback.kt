/*
 * Handles the story-deletion reply for a StoriesViewModel. A successful reply with a body sets
 * dataLoaded and puts a localized confirmation text in message. An expired session sets
 * sessionExpired. Any other reply, and any failure, posts an errorMessage. isLoading is cleared on
 * each route.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import retrofit2.Response
import java.io.IOException

class StoryDeleteCallback(val viewModel: StoriesViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false

            // Maps the HTTP status code to a PojoNetworkResponse
            val pojoResponse = d.A(response.code())
            if (pojoResponse.isSuccess) {
                val body = response.body()
                if (body != null) {
                    body as SimpleSuccessResponse
                    // dataLoaded is set before message, so observers of dataLoaded are notified
                    // before the confirmation text arrives.
                    viewModel.dataLoaded.value = true
                    // The text comes from the ApplicationGlobal instance. If that instance is
                    // null, the safe call sets message to null rather than throwing.
                    viewModel.message.value = ApplicationGlobal.instance?.getString(R.string.st_story_deleted_successfully)
                    return
                }
            }
            // Only reached when the status is not a success or the successful body is null.
            if (pojoResponse.isSessionExpired) {
                viewModel.sessionExpired.value = true
                return
            }

            // Reads the error message out of the error body
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorMessage = d.T(response.errorBody()!!)
                )
            )

        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            // Exceptions from the cast or the error-body read land here; only an IOException maps
            // to no_internet.
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorResId = if (e is IOException) R.string.no_internet
                    else R.string.retrofit_failure
                )
            )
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
