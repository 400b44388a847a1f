/*
 * Reports completion of LiveStreamViewModel actions whose response carries no data; acceptRequest
 * and cancelInvite use it. Success sets favouriteAdded, a session-expired code sets
 * sessionExpired, and other codes post the error body text. Exceptions and transport failures post
 * the no-internet text for IOException and the generic failure text otherwise.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class SimpleResponseCallback(val viewModel: LiveStreamViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        try {
            // Cleared before any branch, so every outcome ends the indicator that acceptRequest or
            // cancelInvite raised.
            viewModel.isLoading.value = false
            val apiResponse = d.A(response.code())
            if (apiResponse.isSuccess && response.body() != null) {
                val userBlocked = response.body() as SimpleSuccessResponse
                viewModel.favouriteAdded.value = true
            } else if (apiResponse.isSessionExpired) {
                viewModel.sessionExpired.value = true
            } else {
                // A null error body makes the !! throw, and the catch then posts the generic
                // failure text.
                viewModel.errorMessage.postValue(
                    RetrofitErrorMessage(
                        errorMessage = d.T(response.errorBody()!!)
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorResId =
                        if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                )
            )
        }
    }

    /**
     * Clears isLoading as well, so a request that never gets a response does not leave the
     * indicator running.
     */
    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.isLoading.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                errorResId =
                    if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }
}
