/*
 * Handles the reply to a favourite change for a StoriesViewModel. On success it sets
 * progressVisible and sends two local broadcasts. The first, on the userProfile action, carries
 * the user id, the isFav value and userActionType 2. The second is a bare favouriteRefresh, so
 * receivers registered for those actions can update. userId and isFavourite come from the
 * constructor and are only echoed into the broadcast. The failure paths match the other callbacks
 * but clear the view model's loading field rather than isLoading.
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
import retrofit2.Response
import java.io.IOException

class FavouriteActionCallback(
    val viewModel: StoriesViewModel,
    val userId: String,
    val isFavourite: Int
) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            // loading, not isLoading, is cleared here and in both failure paths.
            viewModel.loading.value = false

            // Maps the HTTP status code to a PojoNetworkResponse
            val pojoResponse = d.A(response.code())
            if (pojoResponse.isSuccess) {
                val body = response.body()
                if (body != null) {
                    body as SimpleSuccessResponse
                    viewModel.progressVisible.value = true
                    // LocalBroadcastManager delivers only within this app's process. sendBroadcast
                    // queues the intent, so receivers run later on the main thread rather than
                    // inside this call.
                    LocalBroadcastManager.getInstance(viewModel.getApplication<Application>())
                        .sendBroadcast(
                            Intent("userProfile")
                                .putExtra("userId", userId)
                                .putExtra("isFav", isFavourite)
                                .putExtra("userActionType", 2)
                        )
                    // This second intent has no extras, so its receivers only learn that a refresh
                    // is due.
                    LocalBroadcastManager.getInstance(viewModel.getApplication<Application>())
                        .sendBroadcast(
                            Intent("favouriteRefresh")
                        )
                    return
                }
            }
            // Reached only if the status is not a success or the body is null.
            if (pojoResponse.isSessionExpired) {
                viewModel.sessionExpired.value = true
                return
            }

            // Reads the error message out of the error body
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorMessage = d.T(response.errorBody()!!)
                )
            )

        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.loading.value = false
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
        viewModel.loading.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }
}
