/*
 * Turns the answer to a create or edit event request into EventViewModel state: saved, session
 * expired or an error message.
 */
package com.app.pukka.viewmodels

import androidx.camera.core.impl.utils.d
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

/**
 * The answer to an event created or edited: eventCreated reports it saved.
 */
class EventSavedCallback(private val viewModel: EventViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        // Loading ends before the result is looked at, whatever the result is.
        viewModel.isLoading.value = false
        try {
            val pojoResponse = d.A(response.code())
            val body = response.body()
            when {
                pojoResponse.isSuccess && body != null -> {
                    // A body of another type throws ClassCastException here, which the catch below
                    // reports as retrofit_failure.
                    body as SimpleSuccessResponse
                    viewModel.eventCreated.value = true
                }
                pojoResponse.isSessionExpired -> viewModel.sessionExpired.value = true
                else -> viewModel.errorMessage.postValue(
                    RetrofitErrorMessage(errorMessage = d.T(response.errorBody()!!))
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An IOException maps to no_internet; any other exception, such as one from a null
            // error body, maps to retrofit_failure.
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(errorResId = if (e is IOException) R.string.no_internet else R.string.retrofit_failure)
            )
        }
    }

    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
        // A failed call also ends loading, then reports no_internet for an IOException and
        // retrofit_failure for anything else.
        viewModel.isLoading.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(errorResId = if (throwable is IOException) R.string.no_internet else R.string.retrofit_failure)
        )
    }
}
