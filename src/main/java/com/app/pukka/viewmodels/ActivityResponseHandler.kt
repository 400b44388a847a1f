/*
 * Turns the reply to a LiveStreamViewModel request into updates of that view model's LiveData.
 * onSuccess first clears isLoading, then checks the success and session-expired flags of pojo,
 * which are derived from the raw HTTP status code. A success with a SimpleSuccessResponse body
 * sets giftSent to true, an expired session sets sessionExpired, and every other reply posts an
 * errorMessage built from the error body. onError, and any exception thrown inside onSuccess, post
 * a string resource instead: no_internet for an IOException and retrofit_failure otherwise.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class ActivityResponseHandler(val activityViewModel: LiveStreamViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            activityViewModel.isLoading.value = false
            val pojo = androidx.camera.core.impl.utils.d.A(response.raw().code)
            if (pojo.isSuccess) {
                val model = response.body() as SimpleSuccessResponse?
                if (model != null) {
                    activityViewModel.giftSent.value = true
                    return
                }
            }
            // A success status without a body is handled like a failed call
            if (pojo.isSessionExpired) {
                activityViewModel.sessionExpired.value = true
            } else {
                // If errorBody() is null, the !! throws and the catch below posts retrofit_failure
                // in place of the server's text.
                activityViewModel.errorMessage.postValue(RetrofitErrorMessage(errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activityViewModel.isLoading.value = false
            activityViewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = if (e is IOException) R.string.no_internet else R.string.retrofit_failure))
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        activityViewModel.isLoading.value = false
        activityViewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }
}
