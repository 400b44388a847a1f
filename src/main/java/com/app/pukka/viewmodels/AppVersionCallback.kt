/*
 * Handles the app version reply for an InstagramViewModel. On success it publishes the android
 * part of the returned data to androidData; otherwise it posts an errorMessage. It touches no
 * loading flag and has no session-expired branch, so an expired-session status goes through the
 * error-body path.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.AppVersionResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class AppVersionCallback(
    val viewModel: InstagramViewModel
) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            // Maps the HTTP status code to a PojoNetworkResponse
            val pojoResponse = d.A(response.code())
            if (pojoResponse.isSuccess) {
                response.body()?.let {
                    it as AppVersionResponseModel
                    // data and android are both read through safe calls, so a reply without them
                    // stores null in androidData and still returns.
                    viewModel.androidData.value = it.data?.android
                    return
                }
            }
            // Reads the error message out of the error body
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorMessage = d.T(response.errorBody()!!)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // The string resource goes to RetrofitErrorMessage positionally, as its first
            // constructor argument, here and in onError.
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    if (e is IOException) R.string.no_internet
                    else R.string.retrofit_failure
                )
            )
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }

}
