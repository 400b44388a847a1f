/*
 * Handles the response that reloads the user after the seeking filters change. A successful body
 * gets the stored token copied in and an applied-filter flag, is saved to preferences, and
 * codeRequestSuccess tells observers to continue. There is no separate session-expired branch, so
 * every non-success code posts the error body text. Exceptions map to the no-internet text for
 * IOException and to the generic failure text otherwise.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.PojoUserLogin
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SeekingFilter
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

/**
 * filters must hold at least two entries; with fewer, the index read below throws and the catch
 * reports the generic failure text.
 */
class FilteredLoginCallback(
    val viewModel: InstagramViewModel,
    val filters: java.util.ArrayList<SeekingFilter>
) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val apiResponse = d.A(response.code())
            if (apiResponse.isSuccess && response.body() != null) {
                val pojoUserLogin = response.body() as PojoUserLogin

                // The saved data keeps the token already stored rather than whatever the response
                // holds. User data must already be saved, or the !! throws into the catch.
                pojoUserLogin.data.token = viewModel.preferences.getUserData()!!.token
                // A filter counts as applied when either of the first two filters has values
                pojoUserLogin.data.user.isFilterApplied =
                    !filters[0].filterValue.isNullOrEmpty() || !filters[1].filterValue.isNullOrEmpty()
                viewModel.preferences.saveUserData(true, pojoUserLogin.data)

                viewModel.codeRequestSuccess.value = true
            } else {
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
