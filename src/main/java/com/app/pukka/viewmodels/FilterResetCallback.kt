/*
 * Handles the reply to the clear request made by UserViewModel.clearFilters and writes each
 * outcome back into that view model's LiveData. A successful status with a body sets
 * filterCleared, marks the stored user as having no filter applied, and reloads the seeking
 * filters. An expired session raises sessionExpired, and any other status posts the message that
 * d.T returns for the error body. Thrown exceptions and transport errors post no_internet for an
 * IOException and retrofit_failure otherwise.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class FilterResetCallback(val viewModel: UserViewModel) : ApiCallback {
    override fun onSuccess(apiResponse: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val networkResponse = d.A(apiResponse.raw().code)
            if (networkResponse.isSuccess && apiResponse.body() != null) {
                val apiStatusModel = apiResponse.body() as SimpleSuccessResponse
                // filterCleared is set before the stored user is read. A null getUserData()
                // therefore makes the !! throw after the flag is already true, and the catch then
                // also posts retrofit_failure.
                viewModel.filterCleared.value = true
                val loggedInUserData = viewModel.preferences.getUserData()!!
                loggedInUserData.user.isFilterApplied = false
                viewModel.preferences.saveUserData(true, loggedInUserData)
                // Passing false reloads the filters without turning the loader back on.
                viewModel.loadSeekingFilters(false)
            }
            else if (networkResponse.isSessionExpired)
                viewModel.sessionExpired.value = true
            else {
                val errorMessage = d.T(apiResponse.errorBody()!!)
                viewModel.errorMessage.postValue(RetrofitErrorMessage(null, errorMessage))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            val error = if (e is IOException) R.string.no_internet else R.string.retrofit_failure
            viewModel.errorMessage.postValue(RetrofitErrorMessage(error, null))
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        viewModel.isLoading.value = false
        val errorType = if (e is IOException) R.string.no_internet else R.string.retrofit_failure
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorType, null))
    }
}
