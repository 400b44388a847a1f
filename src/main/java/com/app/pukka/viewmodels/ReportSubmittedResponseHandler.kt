/*
 * Confirms a submitted report to UserListViewModel: on success with a body it sets message to a
 * localized confirmation string and blockedStatus to true. Session-expired responses set
 * sessionExpired, other responses post the error body's message, and exceptions or transport
 * failures post a no-internet or generic failure resource. isLoading is reset on every path.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.PojoNetworkResponse
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import retrofit2.Response
import java.io.IOException

class ReportSubmittedResponseHandler(private val viewModel: UserListViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            // Cleared before the try, so a throw below still leaves loading off.
            viewModel.isLoading.value=false
            // Status is derived from the HTTP status code
            val responseObject: PojoNetworkResponse =
                d.A(response.code())
            when {
                responseObject.isSuccess && response.body() != null -> {
                    response.body()?.also {
                        it as SimpleSuccessResponse
                        // instance may be null, in which case message becomes null rather
                        // than the text.
                        viewModel.message.value = ApplicationGlobal.instance?.getString(R.string.st_report_submitted_successfully)
                        // Set after message, so observers of blockedStatus find the confirmation
                        // text already in place.
                        viewModel.blockedStatus.value = true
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
            // IOException maps to no_internet; every other exception, including a failed cast,
            // maps to retrofit_failure.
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
