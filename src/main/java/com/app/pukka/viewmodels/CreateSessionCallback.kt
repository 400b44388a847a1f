/*
 * Handles the result of a session-creation request for a SessionViewModel through the model's
 * LiveData fields. A success with a body stores its data in sessionData and lowers the shared
 * ApplicationGlobal.callCount by one. An expired session sets sessionExpired, other failures post
 * to errorMessage, and refreshing is cleared on every path.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.CreateSessionResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import retrofit2.Response
import java.io.IOException

class CreateSessionCallback(private val viewModel: SessionViewModel) :ApiCallback{
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.refreshing.value = false
            // The value returned for the status code supplies the isSuccess and isSessionExpired
            // flags that pick the branch below.
            val networkMessageResponse = androidx.camera.core.impl.utils.d.A(response.code())
            if (networkMessageResponse.isSuccess) {
                if (response.body() != null) {
                    val createSessionResponseModel = response.body() as CreateSessionResponseModel
                    viewModel.sessionData.value = createSessionResponseModel.data
                    // callCount goes down only here, so failed or expired responses leave it
                    // unchanged.
                    ApplicationGlobal.callCount--
                    return
                }
            }

            if(networkMessageResponse.isSessionExpired){
                viewModel.sessionExpired.value = true
            }
            else{
                val errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)
                viewModel.errorMessage.postValue(RetrofitErrorMessage(errorMessage = errorMessage))
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            viewModel.refreshing.value = false
            // An IOException picks no_internet; any other exception, such as a failed cast, picks
            // retrofit_failure.
            viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = if(ex is IOException) R.string.no_internet else R.string.retrofit_failure))
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.refreshing.value = false
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = if(t is IOException) R.string.no_internet else R.string.retrofit_failure))
    }
}
