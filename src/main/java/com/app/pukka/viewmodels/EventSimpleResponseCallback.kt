/*
 * Handles a request for an EventViewModel whose success only needs a SimpleSuccessResponse body. A
 * successful reply sets reviewSaved, an expired session sets sessionExpired, and any other reply
 * posts the server's error text. isLoading is cleared before anything else on every path.
 * Exceptions inside onSuccess and transport failures in onError become a RetrofitErrorMessage
 * keyed on whether the cause is an IOException.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class EventSimpleResponseCallback(
    private val viewModel: EventViewModel
) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        viewModel.run {
            try {
                isLoading.value = false
                // isSuccess on the object returned for the raw status code is checked before
                // isSessionExpired.
                val pojoNetworkResponse =
                    androidx.camera.core.impl.utils.d.A(response.raw().code)
                // A success status with a null body falls through to the later branches instead of
                // setting reviewSaved.
                if (pojoNetworkResponse.isSuccess && response.body() != null) {
                    val body = response.body() as SimpleSuccessResponse
                    reviewSaved.value = true
                } else if (pojoNetworkResponse.isSessionExpired) {
                    sessionExpired.value = true
                } else {
                    // If errorBody() is null, the !! throws and the catch below posts
                    // retrofit_failure instead of server text.
                    val errorMessage =
                        androidx.camera.core.impl.utils.d.T(response.errorBody()!!)
                    // The this. prefix is needed because the local val errorMessage shadows the
                    // view model's errorMessage inside run.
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
