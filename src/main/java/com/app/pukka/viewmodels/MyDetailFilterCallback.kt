/*
 * Handles the filter-details reply for an InstagramViewModel. It puts the returned data into
 * filterData on success and posts an errorMessage on every other outcome, clearing isLoading on
 * each route. Like the login and version callbacks, it has no session-expired branch, so such a
 * status is reported through the error body.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.MyDetailFilterResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class MyDetailFilterCallback(val viewModel: InstagramViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            // Maps the HTTP status code to a PojoNetworkResponse
            val pojoResponse = d.A(response.code())
            // A successful status with a null body skips the let and goes to the error-body read.
            // If the error body is null there, the !! throws and the catch reports
            // retrofit_failure.
            if (pojoResponse.isSuccess) {
                response.body()?.let {
                    it as MyDetailFilterResponseModel
                    // it.data is stored as is, so a body whose data is null still counts as
                    // handled and sets filterData to null.
                    viewModel.filterData.value = it.data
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
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorResId = if (e is IOException) R.string.no_internet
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
                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }
}
