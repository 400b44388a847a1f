/*
 * Turns the reply to an EventViewModel action into updates of that view model's LiveData, along
 * the same path as the other response handlers here. A success with a SimpleSuccessResponse body
 * sets interestedSaved and copies the body's message. A session-expired status sets
 * sessionExpired, and any other reply posts the error body as errorMessage. Failures and
 * exceptions clear isLoading and post no_internet for an IOException, else retrofit_failure.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.networkrequests.ApiCallback
import retrofit2.Response
import java.io.IOException

class EventActionResponseHandler(val eventViewModel: EventViewModel) : ApiCallback {
    override fun onSuccess(response: Response<*>) {
        try {
            eventViewModel.isLoading.value = false
            val pojo = androidx.camera.core.impl.utils.d.A(response.raw().code)
            if (pojo.isSuccess) {
                val model = response.body() as SimpleSuccessResponse?
                if (model != null) {
                    eventViewModel.interestedSaved.value = true
                    // Setting value notifies active observers at once, so an observer of
                    // interestedSaved runs before message holds the new text; if it reads message
                    // there, it may see the old value.
                    eventViewModel.message.value = model.message
                    return
                }
            }
            // A success status without a body is handled like a failed call
            if (pojo.isSessionExpired) {
                eventViewModel.sessionExpired.value = true
            } else {
                eventViewModel.errorMessage.postValue(RetrofitErrorMessage(errorMessage = androidx.camera.core.impl.utils.d.T(response.errorBody()!!)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            eventViewModel.isLoading.value = false
            eventViewModel.errorMessage.postValue(RetrofitErrorMessage(errorResId = if (e is IOException) R.string.no_internet else R.string.retrofit_failure))
        }
    }

    override fun onError(t: Throwable) {
        t.printStackTrace()
        eventViewModel.isLoading.value = false
        eventViewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                errorResId = if (t is IOException) R.string.no_internet else R.string.retrofit_failure
            )
        )
    }
}
