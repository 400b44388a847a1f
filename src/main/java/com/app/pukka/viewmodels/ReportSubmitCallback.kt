/*
 * Handles the report submission response for UserListViewModel. It clears isLoading first, and on
 * a successful response with a body it shows a localized confirmation and sets blockedStatus to
 * true. Failures go to sessionExpired or errorMessage.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import retrofit2.Response
import java.io.IOException

class ReportSubmitCallback(val viewModel: UserListViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val pojoResponse = d.A(response.code())
            if (pojoResponse.isSuccess) {
                response.body()?.let {
                    val loginResponse = it as SimpleSuccessResponse
                    // The confirmation text is null when ApplicationGlobal.instance is null.
                    viewModel.message.value =
                        ApplicationGlobal.instance?.getString(R.string.st_report_submitted_successfully)
                    // Success is signalled here only through blockedStatus = true; this callback
                    // sets no separate report flag.
                    viewModel.blockedStatus.value = true
                    return
                }
            }
            if (pojoResponse.isSessionExpired)
                viewModel.sessionExpired.value = true
            else
                viewModel.errorMessage.postValue(RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!)))
        } catch (e: Exception) {
            // Exceptions, including a failed cast to SimpleSuccessResponse, map to no_internet
            // only for IOException.
            e.printStackTrace()
            viewModel.isLoading.value = false
            val failureReason =
                if (e is IOException) R.string.no_internet else R.string.retrofit_failure
            viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
        }
    }

    /**
     * Same mapping as the catch block: IOException to no_internet, anything else to
     * retrofit_failure.
     */
    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.isLoading.value = false
        val failureReason =
            if (t is IOException) R.string.no_internet else R.string.retrofit_failure
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
    }
}
