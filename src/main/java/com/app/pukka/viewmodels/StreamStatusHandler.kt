/*
 * Handles a SessionViewModel reply that matters only as success or failure. onSuccess clears
 * refreshing. A success status with a SimpleSuccessResponse body sets participantsLoading to true,
 * and the body is not read further. An expired session sets sessionExpired, and any other reply
 * posts the error body as errorMessage. onError and exceptions clear refreshing and post
 * no_internet for an IOException, else retrofit_failure.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class StreamStatusHandler(val playerViewModel: SessionViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        try {
            playerViewModel.refreshing.value = false
            val pojo = androidx.camera.core.impl.utils.d.A(response.raw().code)
            if (pojo.isSuccess) {
                val model = response.body() as SimpleSuccessResponse?
                if (model != null) {
                    // This is the same flag StreamResponseHandler sets after its reply, so
                    // observers of participantsLoading cannot tell the two replies apart.
                    playerViewModel.participantsLoading.value = true
                    return
                }
            }
            // A success status without a body is handled like a failed call
            if (pojo.isSessionExpired) {
                playerViewModel.sessionExpired.value = true
            } else {
                playerViewModel.errorMessage.postValue(RetrofitErrorMessage(errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            playerViewModel.refreshing.value = false
            playerViewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = if (e is IOException) R.string.no_internet else R.string.retrofit_failure))
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        playerViewModel.refreshing.value = false
        playerViewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }
}
