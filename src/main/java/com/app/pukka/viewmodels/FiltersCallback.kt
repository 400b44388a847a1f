/*
 * Handles the result of the filter details request for a UserViewModel. It clears the loading
 * flag, then either publishes and stores the returned FilterData or reports session expiry or an
 * error. Exceptions while handling the response, and failures passed to onError, both end as a
 * no-internet or generic failure message, chosen by whether the throwable is an IOException.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.MyDetailFilterResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class FiltersCallback(private val viewModel: UserViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false

            val responseString = response.raw().code
            val pojoNetworkResponse = d.A(responseString)
            if (pojoNetworkResponse.isSuccess) {
                val responseObject =
                    response.body() as MyDetailFilterResponseModel?
                if (responseObject != null) {
                    // The data goes to observers first and is then saved with saveFilterData, so
                    // the stored copy matches what the UI just received.
                    viewModel.filterData.setValue(responseObject.data)
                    val data: FilterData = responseObject.data
                    viewModel.preferences.saveFilterData(data)
                    return
                }
            }
            // Reached on any non-success code, and also on a success code with a null body.
            if (pojoNetworkResponse.isSessionExpired) {
                viewModel.sessionExpired.setValue(true)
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
                    if (e is IOException) {
                        R.string.no_internet
                    } else {
                        R.string.retrofit_failure
                    }
                )
            )
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        // The error text is posted, but the loading flag is set directly, so onError must also run
        // on the main thread.
        viewModel.isLoading.setValue(false)
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                if (t is IOException) {
                    R.string.no_internet
                } else {
                    R.string.retrofit_failure
                }
            )
        )
    }
}
