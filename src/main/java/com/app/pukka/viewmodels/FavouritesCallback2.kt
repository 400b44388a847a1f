/*
 * Turns the favourites-list response into StoriesViewModel state. Both progress flags are cleared
 * first. The object that d.A returns for the status code then picks one of three outcomes: a user
 * list, a session-expired signal or an error message. Failures while handling the response and
 * transport failures share one mapping: an IOException shows the no-internet text and anything
 * else shows the generic failure text. Assignments through value need the main thread, so the
 * caller must deliver onSuccess and onError there.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.model.FavouritesListResponseModel
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class FavouritesCallback2(val viewModel: StoriesViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        viewModel.isLoading.value = false
        viewModel.refreshing.value = false
        try {
            val apiResponse = d.A(response.code())
            if (apiResponse.isSuccess && response.body() != null) {
                val favouritesListResponseModel = response.body() as FavouritesListResponseModel
                // usersList is assigned at once while apiError is only posted, so observers see
                // the new list before the empty-state message or its clearing arrives.
                viewModel.usersList.value = favouritesListResponseModel.data.users
                // A null users list has already been stored in usersList by this point; the !!
                // then throws, and the catch posts the generic failure text.
                if (favouritesListResponseModel.data.users!!.isEmpty())
                    viewModel.apiError.postValue(RetrofitErrorMessage(errorResId = R.string.st_empty_fav))
                else
                    viewModel.apiError.postValue(RetrofitErrorMessage(errorResId = null))
            } else if (apiResponse.isSessionExpired) {
                viewModel.sessionExpired.value = true
            } else {
                // The error body must exist; if it is null, the !! throws and the catch posts the
                // generic failure text instead of the server's message.
                viewModel.errorMessage.postValue(
                    RetrofitErrorMessage(
                        errorMessage = d.T(response.errorBody()!!)
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            viewModel.refreshing.value = false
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
        viewModel.refreshing.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                errorResId =
                    if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }

}
