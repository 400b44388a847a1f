/*
 * Publishes the list from the success body of a LiveStreamViewModel request to streamGifts,
 * clearing refreshing rather than isLoading on every path. An expired session sets sessionExpired;
 * other failure statuses post the error body's text as errorMessage. Exceptions thrown while
 * handling the response, and transport failures passed to onError, post no_internet for an
 * IOException and retrofit_failure otherwise.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.StreamGiftResponseModel
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

@Suppress("UNCHECKED_CAST")
class StreamGiftCallback(private val viewModel: LiveStreamViewModel) : ApiCallback {

    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.refreshing.value = false
            val statusCode = response.code()
            // classifies the HTTP status code
            val pojo = androidx.camera.core.impl.utils.d.A(statusCode)
            if (pojo.isSuccess) {
                response.body()?.let {
                    val result = it as StreamGiftResponseModel
                    // result.data.data is the value nested inside the response's data wrapper. A
                    // null body skips this and reaches the checks below.
                    viewModel.streamGifts.value = result.data.data
                    return
                }
            }
            if (pojo.isSessionExpired) {
                viewModel.sessionExpired.value = true
                return
            } else {
                // error text read from the error body
                val error = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)
                // postValue hands the message to the main thread, so it reaches observers after
                // the refreshing change made with setValue above. If two errors are posted before
                // that happens, only the last is delivered.
                viewModel.errorMessage.postValue(
                    RetrofitErrorMessage(errorMessage = error)
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.refreshing.value = false
            val errorMessage = when (e) {
                is IOException -> R.string.no_internet
                else -> R.string.retrofit_failure
            }
            viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = errorMessage))
        }

    }

    /**
     * There is no status code here, so the message comes only from the throwable's type. An
     * IOException such as a dropped connection gives no_internet.
     */
    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.refreshing.value = false
        val errorMessage = when (t) {
            is IOException -> R.string.no_internet
            else -> R.string.retrofit_failure
        }
        viewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = errorMessage))
    }

}
