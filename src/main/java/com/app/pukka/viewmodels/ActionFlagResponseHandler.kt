/*
 * Applies the outcome of an API call to UserListViewModel: a successful response with a body sets
 * unusedStatus to true, a session-expired status sets sessionExpired, and every other response
 * posts an error message built from the error body. Each path, including onError for calls that
 * got no response, sets refreshing to false, so refreshing ends in every outcome.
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

class ActionFlagResponseHandler(private val viewModel: UserListViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.refreshing.value = false
            // Status is derived from the HTTP status code
            val responseObject: PojoNetworkResponse =
                d.A(response.code())
            when {
                // Both conditions are needed: a success code with an empty body skips this branch.
                responseObject.isSuccess && response.body() != null -> {
                    response.body()?.also {
                        it as SimpleSuccessResponse
                        // Only the cast is checked and no field of the body is read, so this flag
                        // alone tells observers the call succeeded.
                        viewModel.unusedStatus.value = true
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
            // Any exception from the status check, the cast or reading the error body lands here,
            // and a local string resource replaces the server's message.
            ex.printStackTrace()
            viewModel.refreshing.value = false
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorResId = if (ex is IOException) R.string.no_internet else R.string.retrofit_failure
                )
            )
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.refreshing.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }

}
