/*
 * Completes a GroupChatViewModel request whose success carries no data of interest, as
 * createGroup's does. It clears isLoading and sets updateSuccess to true when the status is a
 * success and a body is present. Otherwise it reports sessionExpired or an errorMessage.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class SimpleSuccessCallback2(val viewModel: GroupChatViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val pojoResponse = d.A(response.code())
            // The body is cast only to check its type; a body of another type throws and is
            // reported as retrofit_failure.
            if (pojoResponse.isSuccess) {
                response.body()?.let {
                    val loginResponse = it as SimpleSuccessResponse
                    viewModel.updateSuccess.value = true
                    return
                }
            }
            // Reached for non-success codes and for a success code with no body.
            if (pojoResponse.isSessionExpired)
                viewModel.sessionExpired.value = true
            else
                viewModel.errorMessage.postValue(RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!)))
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            val failureReason =
                if (e is IOException) R.string.no_internet else R.string.retrofit_failure
            viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
        }
    }

    /**
     * For network failures, IOException shows no_internet and anything else retrofit_failure;
     * isLoading is cleared either way.
     */
    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.isLoading.value = false
        val failureReason =
            if (t is IOException) R.string.no_internet else R.string.retrofit_failure
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
    }
}
