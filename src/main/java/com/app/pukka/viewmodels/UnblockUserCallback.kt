/*
 * Handles the reply to BlockedUsersViewModel.unblockUser. A successful reply with a body sets
 * unblockSucceeded, an expired session sets sessionExpired, and everything else posts an
 * errorMessage. isLoading, which unblockUser sets before the request, is cleared here on every
 * route. The blocked list itself is not reloaded here; that needs a separate call to
 * loadBlockedUsers.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class UnblockUserCallback(val viewModel: BlockedUsersViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false

            // Maps the HTTP status code to a PojoNetworkResponse
            val pojoResponse = d.A(response.code())
            if (pojoResponse.isSuccess) {
                val body = response.body()
                if (body != null) {
                    body as SimpleSuccessResponse
                    // Only true is ever written. A failed unblock leaves unblockSucceeded
                    // unchanged and reports through errorMessage instead.
                    viewModel.unblockSucceeded.value = true
                    return
                }
            }
            // Reached for a non-success status or a successful reply with a null body.
            if (pojoResponse.isSessionExpired) {
                viewModel.sessionExpired.value = true
                return
            }

            // Reads the error message out of the error body
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorMessage = d.T(response.errorBody()!!)
                )
            )

        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorResId = if (e is IOException) R.string.no_internet
                    else R.string.retrofit_failure
                )
            )
        }
    }

    /**
     * Called when no response arrives; the same IOException test picks no_internet or
     * retrofit_failure.
     */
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
