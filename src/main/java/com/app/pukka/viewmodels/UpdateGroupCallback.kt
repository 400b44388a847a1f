/*
 * Completes the group edit request that editGroup sends. It clears isLoading and publishes the
 * group in data.message of an UpdateGroupResponseModel to updateMessage. Otherwise it sets
 * sessionExpired or errorMessage.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.UpdateGroupResponseModel
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class UpdateGroupCallback(val viewModel: GroupChatViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val pojoResponse = d.A(response.code())
            if (pojoResponse.isSuccess) {
                response.body()?.let {
                    val loginResponse = it as UpdateGroupResponseModel
                    // updateMessage uses setValue, which LiveData allows only on the main thread,
                    // while the errors below use postValue.
                    viewModel.updateMessage.value = loginResponse.data.message
                    return
                }
            }
            // Non-success codes and bodiless successes both end up here.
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
     * IOException maps to no_internet, and any other Throwable to retrofit_failure.
     */
    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.isLoading.value = false
        val failureReason =
            if (t is IOException) R.string.no_internet else R.string.retrofit_failure
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = failureReason))
    }
}
