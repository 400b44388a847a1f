/*
 * Applies a stream response to LiveStreamViewModel and to ApplicationGlobal: on success with a
 * body it copies data.durationLeft into ApplicationGlobal.liveDurationLeft and sets joinedUsers to
 * true. A session-expired status sets sessionExpired, other responses post the error body's
 * message, and exceptions or transport failures post a string resource. isLoading is cleared on
 * every path.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.PojoNetworkResponse
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.StreamResponseViewModel
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import retrofit2.Response
import java.io.IOException

class StreamResponseHandler2(private val viewModel: LiveStreamViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            // Status is derived from the HTTP status code
            val responseObject: PojoNetworkResponse =
                d.A(response.code())
            when {
                responseObject.isSuccess && response.body() != null -> {
                    response.body()?.also {
                        it as StreamResponseViewModel
                        // Written before joinedUsers is set, so an observer reacting to that flag
                        // already sees the new duration.
                        ApplicationGlobal.liveDurationLeft = it.data.durationLeft
                        viewModel.joinedUsers.value=true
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
        // An IOException, such as a failed connection, selects no_internet; anything else selects
        // retrofit_failure.
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }

}
