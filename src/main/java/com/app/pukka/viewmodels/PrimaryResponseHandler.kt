/*
 * Reports whether an EventViewModel update request succeeded by setting hostUpdated to true when
 * the response has a success status and a body. A session-expired status raises sessionExpired,
 * other responses post the error body's message, and exceptions or transport failures post a
 * string resource instead. isLoading is cleared first in both onSuccess and onError.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.PojoNetworkResponse
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class PrimaryResponseHandler(private val viewModel: EventViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            // Status is derived from the HTTP status code
            val responseObject: PojoNetworkResponse =
                d.A(response.code())
            when {
                responseObject.isSuccess && response.body() != null -> {
                    response.body()?.also {
                        it as SimpleSuccessResponse
                        // Only true is ever written here; nothing in this handler resets
                        // hostUpdated to false.
                        viewModel.hostUpdated.value = true
                    }
                }
                responseObject.isSessionExpired -> {
                    viewModel.sessionExpired.value = true
                }
                else -> {
                    viewModel.errorMessage.postValue(
                        RetrofitErrorMessage(
                            errorMessage = d.T(response.errorBody()!!)
                        )
                    )
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            viewModel.isLoading.value = false
            // No server text exists here, so the message carries a resource id instead of
            // errorMessage.
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorResId = if (ex is IOException) R.string.no_internet else R.string.retrofit_failure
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
