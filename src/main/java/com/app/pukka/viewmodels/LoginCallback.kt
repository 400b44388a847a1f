/*
 * Handles the login reply for an InstagramViewModel. On success it saves the returned user data
 * through the view model's preferences, then sets codeRequestSuccess. Any other outcome posts an
 * errorMessage, and there is no session-expired branch. isLoading is cleared on every route
 * through onSuccess and onError.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.PojoUserLogin
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class LoginCallback(
    val viewModel: InstagramViewModel
) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false

            // Maps the HTTP status code to a PojoNetworkResponse
            val pojoResponse = d.A(response.code())
            if (pojoResponse.isSuccess) {
                response.body()?.let {
                    it as PojoUserLogin
                    // Saving comes before the flag so observers of codeRequestSuccess can read the
                    // stored user data. If saving throws, the flag is never set and the catch
                    // posts an error instead.
                    viewModel.preferences.saveUserData(false, it.data)
                    viewModel.codeRequestSuccess.value = true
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
            viewModel.isLoading.value = false
            // The resource goes in positionally, as the first RetrofitErrorMessage argument.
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
        viewModel.isLoading.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }
}
