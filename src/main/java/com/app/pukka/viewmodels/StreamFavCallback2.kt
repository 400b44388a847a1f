/*
 * Handles the result of a follow request for a LiveStreamViewModel. A success with a body sets
 * followed to true. Only that path touches followed, so a failure leaves the previous value in
 * place. Expired sessions set sessionExpired, other failures post to errorMessage, and isLoading
 * is cleared on every path.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.StreamFavResponseModel
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class StreamFavCallback2(private val viewModel: LiveStreamViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val networkMessageResponse = androidx.camera.core.impl.utils.d.A(response.code())
            if (networkMessageResponse.isSuccess) {
                if (response.body() != null) {
                    // The cast body is not read further; a body of another type throws and is
                    // reported as retrofit_failure by the catch.
                    val favResponse = response.body() as StreamFavResponseModel
                    viewModel.followed.value = true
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
