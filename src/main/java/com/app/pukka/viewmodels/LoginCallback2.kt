/*
 * Handles a login response for InstagramViewModel. On success, the returned user data is saved to
 * preferences with false as the first argument, and codeRequestSuccess tells observers to move on.
 * Unlike FilteredLoginCallback, it stores the response data unchanged, including its token. There
 * is no session-expired branch, so every non-success code posts the error body text.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.PojoUserLogin
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class LoginCallback2(val viewModel: InstagramViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        try {
            // Cleared first inside the try, so the flag drops even when the cast or the save below
            // throws.
            viewModel.isLoading.value = false
            val apiResponse = d.A(response.code())
            if (apiResponse.isSuccess && response.body() != null) {
                val pojoUserLogin = response.body() as PojoUserLogin
                viewModel.preferences.saveUserData(false, pojoUserLogin.data)
                viewModel.codeRequestSuccess.value = true
            } else {
                // If errorBody is null, the !! throws and the catch posts the generic failure text
                // instead.
                viewModel.errorMessage.postValue(
                    RetrofitErrorMessage(
                        errorMessage = d.T(response.errorBody()!!)
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorResId =
                        if (e is IOException) R.string.no_internet else R.string.retrofit_failure
                )
            )
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.isLoading.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                errorResId =
                    if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }
}
