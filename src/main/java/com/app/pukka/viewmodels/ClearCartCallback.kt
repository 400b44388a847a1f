/*
 * Handles the reply to a request made for SettingsViewModel and writes the outcome into that view
 * model's LiveData. If the status is a success and a body is present, it clears the stored
 * preferences and then sets preferencesSaved. Otherwise it raises sessionExpired or posts an error
 * message, and thrown or transport failures become one of two string resources. isLoading is reset
 * on every path, so a spinner shown by the caller is hidden whatever happens.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response

import java.io.IOException

class ClearCartCallback(val viewModel: SettingsViewModel) : ApiCallback {

    override fun onSuccess(retrofitResponse: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val simpleSuccessResponse =
                d.A(retrofitResponse.raw().code)
            // Both a success status and a non-null body are needed. A success code with an empty
            // body falls to the else branch, where Retrofit's errorBody() is null, so the !!
            // throws and the catch posts retrofit_failure.
            if (simpleSuccessResponse.isSuccess && retrofitResponse.body() != null) {
                val responseModel =
                    retrofitResponse.body() as SimpleSuccessResponse
                        // preferences.clearAll() completes before preferencesSaved fires, so
                        // observers see the cleared preferences.
                        viewModel.preferences.clearAll()
                        viewModel.preferencesSaved.value = true

            } else {
                if (simpleSuccessResponse.isSessionExpired) {
                    viewModel.sessionExpired.value = true
                } else {
                    // errorMessage uses postValue, so observers receive it after values already
                    // set on this thread with setValue, such as isLoading.
                    viewModel.errorMessage.postValue(
                        RetrofitErrorMessage(
                            errorMessage = d.T(retrofitResponse.errorBody()!!)
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            // An IOException maps to no_internet, and anything else maps to retrofit_failure,
            // including a null error body hit by the !! above.
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    if (e is IOException) {
                        R.string.no_internet
                    } else R.string.retrofit_failure
                )
            )
        }

    }

    /**
     * Runs when the request fails without a response and uses the same two-way string mapping as
     * the catch in onSuccess.
     */
    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.isLoading.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                if (t is IOException) {
                    R.string.no_internet
                } else R.string.retrofit_failure
            )
        )
    }

}
