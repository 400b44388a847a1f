/*
 * Handles the response to a joins request for a LiveStreamViewModel. A success with a body stores
 * the nested data list in invitedList. An expired session sets sessionExpired, other failures post
 * to errorMessage, and isLoading is cleared on every path so the loading state ends whatever the
 * outcome.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.JoinsRequestResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class JoinsCallback(private val viewModel: LiveStreamViewModel): ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val networkMessageResponse = androidx.camera.core.impl.utils.d.A(response.code())
            if (networkMessageResponse.isSuccess) {
                if (response.body() != null) {
                    val joinsResponse = response.body() as JoinsRequestResponseModel
                    // Both the outer data and its inner list must be present. If either is null,
                    // !! throws and the catch below reports retrofit_failure.
                    viewModel.invitedList.value = joinsResponse.data?.data!!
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
            viewModel.isLoading.value = false
            viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = if (ex is IOException) R.string.no_internet else R.string.retrofit_failure))
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.isLoading.value = false
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure))
    }

}
