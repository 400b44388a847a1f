/*
 * Handles the reply to a request made for a StoriesViewModel and turns it into that view model's
 * live data. A successful reply with a body sets emptyState. A session-expired status sets
 * sessionExpired. Any other reply, or any failure, posts an errorMessage. Both onSuccess and
 * onError clear isLoading first, so a loading indicator stops however the call ends.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class ActionSuccessCallback(val viewModel: StoriesViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false

            // Maps the HTTP status code to a PojoNetworkResponse
            val pojoResponse = d.A(response.code())
            // A successful status with a null body skips this block and falls through to the
            // session check, then to the error-body read.
            if (pojoResponse.isSuccess) {
                val body = response.body()
                if (body != null) {
                    // The cast only checks the type. A body of another type throws
                    // ClassCastException, which the catch below reports as retrofit_failure.
                    body as SimpleSuccessResponse
                    viewModel.emptyState.value = true
                    return
                }
            }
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
            // An IOException raised inside the try gives no_internet. Any other exception gives
            // retrofit_failure, such as a failed cast or a null error body hitting the !! above.
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorResId = if (e is IOException) R.string.no_internet
                    else R.string.retrofit_failure
                )
            )
        }
    }

    /**
     * Called when the request fails without a response; it uses the same IOException test as the
     * catch above.
     */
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
