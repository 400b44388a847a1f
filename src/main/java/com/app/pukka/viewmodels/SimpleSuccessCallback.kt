/*
 * Handles responses to SessionViewModel actions whose success body holds nothing the model keeps.
 * Success clears actionLoading and sets participantsLoading to true. An expired session sets
 * sessionExpired, and other failures post to errorMessage.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class SimpleSuccessCallback(private val viewModel: SessionViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.actionLoading.value = false
            val networkMessageResponse =
                androidx.camera.core.impl.utils.d.A(response.code())
            if (networkMessageResponse.isSuccess) {
                if (response.body() != null) {
                    // The cast body is not read further; a body of another type throws
                    // ClassCastException, which the catch reports as retrofit_failure.
                    val simpleSuccessResponse = response.body() as SimpleSuccessResponse
                    // Only this path sets participantsLoading, so failures leave it as it was.
                    viewModel.participantsLoading.value = true
                    return
                }
            }
            if (networkMessageResponse.isSessionExpired) {
                viewModel.sessionExpired.value = true
            } else {
                viewModel.errorMessage.postValue(RetrofitErrorMessage(errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            viewModel.actionLoading.value = false
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorResId = if (ex is IOException) R.string.no_internet else R.string.retrofit_failure
                )
            )
        }
    }

    /**
     * Transport failures also clear actionLoading, so the action's progress state does not stay
     * on.
     */
    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.actionLoading.value = false
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure))
    }
}
