/*
 * Handles the result of the favourites list request for a UserSearchViewModel, clearing its
 * loading flag and then routing the outcome. A successful response with a body publishes its
 * users. Otherwise the result is reported as session expiry, or as an error message built from the
 * error body. Any exception during that handling, and any failure passed to onError, becomes a
 * no-internet or generic failure message.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.model.FavouritesListResponseModel
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class FavouritesCallback(private val viewModel: UserSearchViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        try {
            // setValue here requires the main thread, so onSuccess must be called on it.
            viewModel.loadingLiveData.value = false

            val responseString = response.raw().code
            val pojoNetworkResponse = d.A(responseString)
            if (pojoNetworkResponse.isSuccess) {
                val responseObject =
                    response.body() as FavouritesListResponseModel?
                if (responseObject != null) {
                    viewModel.usersListLiveData.setValue(responseObject.data.users)
                    return
                }
            }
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
            // An IOException maps to no_internet. Anything else, such as a ClassCastException from
            // the body cast, maps to retrofit_failure.
            e.printStackTrace()
            viewModel.loadingLiveData.value = false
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
        viewModel.loadingLiveData.setValue(false)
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
