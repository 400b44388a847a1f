/*
 * Handles a SessionViewModel reply that carries the remaining call time. actionLoading is cleared
 * before the try, so every path through onSuccess leaves it false. On a success with a
 * StreamResponseViewModel body, durationLeft is copied into ApplicationGlobal and
 * participantsLoading is set to true, the only signal the view model's observers receive. An
 * expired session sets sessionExpired, and other replies post the error body. onError posts
 * no_internet for an IOException, else retrofit_failure.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.StreamResponseViewModel
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import retrofit2.Response
import java.io.IOException

class StreamResponseHandler(val playerViewModel: SessionViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        playerViewModel.actionLoading.value = false
        try {
            val pojo = androidx.camera.core.impl.utils.d.A(response.raw().code)
            if (pojo.isSuccess) {
                val model = response.body() as StreamResponseViewModel?
                if (model != null) {
                    // Written to a member of ApplicationGlobal rather than to the view model, so
                    // any code reading ApplicationGlobal.callDurationLeft sees the value from the
                    // latest such reply.
                    ApplicationGlobal.callDurationLeft = model.data.durationLeft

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
            playerViewModel.actionLoading.value = false
            playerViewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = if (e is IOException) R.string.no_internet else R.string.retrofit_failure))
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        playerViewModel.actionLoading.value = false
        playerViewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }
}
