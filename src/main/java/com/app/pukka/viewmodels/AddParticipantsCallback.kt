/*
 * Turns the reply to a participant request into state changes on a LiveStreamViewModel. isLoading
 * is cleared first on every path. onSuccess maps the raw status code to a PojoNetworkResponse and
 * picks one of three outcomes. A thrown exception inside onSuccess, or a transport failure in
 * onError, posts a RetrofitErrorMessage chosen by whether the cause is an IOException.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.AddParticipantsResponseModel
import com.app.pukka.repository.models.PojoNetworkResponse
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class AddParticipantsCallback(
    private val viewModel: LiveStreamViewModel
) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        viewModel.run {
            try {
                isLoading.value = false
                // Only 200 counts as success and only 401 as an expired session; any other code,
                // such as 404 or 500, leaves both flags false.
                val pojoNetworkResponse = when (response.raw().code) {
                    200 -> PojoNetworkResponse(true, false)
                    401 -> PojoNetworkResponse(false, true)
                    else -> PojoNetworkResponse(false, false)
                }
                if (pojoNetworkResponse.isSuccess && response.body() != null) {
                    val body = response.body() as AddParticipantsResponseModel

                    participants.value = body.data
                } else if (pojoNetworkResponse.isSessionExpired) {
                    sessionExpired.value = true
                } else {
                    // Here a failure is signalled through ended rather than an error message, so a
                    // 403, or a 200 with a null body, sets ended to true.
                    ended.value = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                isLoading.value = false
                // An IOException such as a dropped connection selects no_internet; any other
                // error, including a ClassCastException from the body cast, selects
                // retrofit_failure.
                errorMessage.postValue(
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
