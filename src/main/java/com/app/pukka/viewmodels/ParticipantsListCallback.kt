/*
 * Handles the reply to a participant-list request for a LiveStreamViewModel, storing the returned
 * list in participants on success. isLoading is cleared first. The result object for the raw
 * status code then chooses between success, expired session and error. Unlike
 * AddParticipantsCallback, a failed status posts the server's error text instead of setting ended.
 * Thrown exceptions and onError post no_internet for an IOException and retrofit_failure
 * otherwise.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.AddParticipantsResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class ParticipantsListCallback(
    private val viewModel: LiveStreamViewModel
) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        viewModel.run {
            try {
                isLoading.value = false
                val pojoNetworkResponse = androidx.camera.core.impl.utils.d.A(
                    response.raw().code
                )
                if (pojoNetworkResponse.isSuccess && response.body() != null) {
                    // The cast expects AddParticipantsResponseModel; any other body type throws
                    // ClassCastException, which the catch turns into retrofit_failure.
                    val body = response.body() as AddParticipantsResponseModel

                    participants.value = body.data
                } else if (pojoNetworkResponse.isSessionExpired) {
                    sessionExpired.value = true
                } else {
                    val errorMessage =
                        androidx.camera.core.impl.utils.d.T(response.errorBody()!!)
                    // The this. prefix reaches the view model's errorMessage past the local val of
                    // the same name.
                    this.errorMessage.postValue(
                        RetrofitErrorMessage(errorMessage = errorMessage)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                isLoading.value = false
                this.errorMessage.postValue(
                    RetrofitErrorMessage(
                        if (e is IOException)
                            R.string.no_internet
                        else
                            R.string.retrofit_failure
                    )
                )
            }
        }
    }

    /**
     * onError resets isLoading and posts a message only, so participants keeps whatever value it
     * held before.
     */
    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.run {
            isLoading.value = false
            errorMessage.postValue(
                RetrofitErrorMessage(
                    if (t is IOException)
                        R.string.no_internet
                    else
                        R.string.retrofit_failure
                )
            )
        }
    }

}
