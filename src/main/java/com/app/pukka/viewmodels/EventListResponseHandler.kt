/*
 * Loads an event list into EventViewModel and derives an empty-state message from it. A successful
 * response with a body publishes its events, then posts to apiError either an empty-list text
 * chosen by favoritesOnly or a message whose text is null once events exist. Session expiry and
 * other failures go to sessionExpired and errorMessage, and every path ends refreshing.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.EventListResponseModel
import com.app.pukka.repository.models.PojoNetworkResponse
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

/**
 * favoritesOnly only chooses which empty-list text is shown; it does not change how the response
 * is read.
 */
class EventListResponseHandler(private val viewModel: EventViewModel, val favoritesOnly: Boolean) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            viewModel.refreshing.value = false
            // Status is derived from the HTTP status code
            val responseObject: PojoNetworkResponse =
                d.A(response.code())
            when {
                responseObject.isSuccess && response.body() != null -> {
                    response.body()?.also {
                        it as EventListResponseModel
                        // Events are published before the empty check, so an empty list still
                        // reaches observers of events.
                        viewModel.events.value=it.data.events
                        // Example: zero events with favoritesOnly true posts st_empty_fav_events;
                        // three events post a message with errorMessage = null in place of any
                        // earlier empty-state message.
                        if (it.data.events.isEmpty()) {
                            viewModel.apiError.postValue(
                                RetrofitErrorMessage(
                                    errorResId = if (favoritesOnly)
                                        R.string.st_empty_fav_events
                                    else
                                        R.string.st_empty_events
                                )
                            )
                        }
                        else viewModel.apiError.postValue(
                            RetrofitErrorMessage(errorMessage = null)
                        )
                    }
                }
                responseObject.isSessionExpired -> {
                    viewModel.sessionExpired.value = true
                }
                else -> {
                    viewModel.errorMessage.postValue(
                        RetrofitErrorMessage(
                            errorMessage = d.T(response.errorBody()!!)
                        )
                    )
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            viewModel.refreshing.value = false
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    errorResId = if (ex is IOException) R.string.no_internet else R.string.retrofit_failure
                )
            )
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        viewModel.refreshing.value = false
        // Only this error path also resets followSaved; the other paths in this handler leave it
        // untouched.
        viewModel.followSaved.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }

}
