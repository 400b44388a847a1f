package com.app.pukka.repository.networkrequests

import retrofit2.Response

/**
 * Response is star-projected, so receivers must cast body() to the model they expect.
 */
interface ApiCallback {
    // Receives the outcome of an API call
    fun onSuccess(response: Response<*>)
    fun onError(throwable: Throwable)
}
