/*
 * Turns a profile update response into ProfileViewModel state. isLoading is cleared first on every
 * path. A successful response with a body sets a confirmation message and loginSuccess, then sends
 * two local broadcasts announcing the change. Failures set sessionExpired or errorMessage as the
 * other callbacks in this package do.
 */
package com.app.pukka.viewmodels

import android.app.Application
import android.content.Intent
import androidx.camera.core.impl.utils.d
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import com.app.pukka.utils.ApplicationGlobal
import retrofit2.Response
import java.io.IOException

/**
 * imagePaths is held as given and read only when the response arrives.
 */
class ProfileUpdateCallback2(val viewModel: ProfileViewModel, private val imagePaths: ArrayList<String>) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val pojoResponse = d.A(response.code())
            if (pojoResponse.isSuccess) {
                response.body()?.let {
                    val loginResponse = it as SimpleSuccessResponse
                    // getString is reached through ApplicationGlobal.instance with ?., so message
                    // is set to null when that instance is null.
                    viewModel.message.value = ApplicationGlobal.instance?.getString(R.string.st_your_profile_has_been_updated)
                    viewModel.loginSuccess.value = true
                   // LocalBroadcastManager delivers these only to receivers registered in this app
                   // process for the actions profileRefresh and INTENT_NAVIGATION.
                   LocalBroadcastManager.getInstance(viewModel.getApplication<Application>()).sendBroadcast(Intent("profileRefresh"))
                   LocalBroadcastManager.getInstance(viewModel.getApplication<Application>()).sendBroadcast(Intent("INTENT_NAVIGATION").apply {
                       // The first image path goes out as profileImage, or an empty string when
                       // the list is empty.
                       putExtra("profileImage", if (imagePaths.isNotEmpty()) imagePaths[0] else "")
                   })
                    return
                }
            }
            // A success code with a null body also lands here, since the return only happens
            // inside let.
            if (pojoResponse.isSessionExpired)
                viewModel.sessionExpired.value = true
            else
                viewModel.errorMessage.postValue(RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!)))
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            val failureReason =
                if (e is IOException) R.string.no_internet else R.string.retrofit_failure
            viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
        }
    }

    /**
     * IOException becomes no_internet, and any other Throwable becomes retrofit_failure.
     */
    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.isLoading.value = false
        val failureReason =
            if (t is IOException) R.string.no_internet else R.string.retrofit_failure
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
    }
}
